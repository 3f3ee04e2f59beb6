// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.service;

public class TaskOpinion {
	private final String opinion;

	public TaskOpinion(String opinion) {
		this.opinion = opinion;
	}
	public String getOpinion() {
		return opinion;
	}
}
