// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.node.reminder;

public class CalendarInfo {
	private String id;
	private String name;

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
}
