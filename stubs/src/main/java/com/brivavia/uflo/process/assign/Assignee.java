// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.assign;

public class Assignee {
	private String id;
	private String name;
	private String providerId;
	private boolean chosen;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
	public boolean isChosen() {
		return chosen;
	}
	public void setChosen(boolean chosen) {
		this.chosen = chosen;
	}
}
