// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.assign;

public class Entity {
	private final String id;
	private final String name;
	private boolean chosen;

	public Entity(String id, String name) {
		this.id = id;
		this.name = name;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public boolean isChosen() {
		return chosen;
	}
}
