// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.console.controller;

public class AssigneeInfo {
	private String name;
	private boolean tree;
	private String providerId;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean isTree() {
		return tree;
	}
	public void setTree(boolean tree) {
		this.tree = tree;
	}
	public String getProviderId() {
		return providerId;
	}
	public void setProviderId(String providerId) {
		this.providerId = providerId;
	}
}
