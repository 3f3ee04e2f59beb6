// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.service;

import java.util.Map;

public class StartProcessInfo {
	private final String promoter;
	private String businessId;
	private String tag;
	private boolean completeStartTask;
	private Map<String, Object> variables;

	public StartProcessInfo(String promoter) {
		this.promoter = promoter;
	}
	public String getPromoter() {
		return promoter;
	}
	public String getBusinessId() {
		return businessId;
	}
	public void setBusinessId(String businessId) {
		this.businessId = businessId;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public boolean isCompleteStartTask() {
		return completeStartTask;
	}
	public void setCompleteStartTask(boolean completeStartTask) {
		this.completeStartTask = completeStartTask;
	}
	public Map<String, Object> getVariables() {
		return variables;
	}
	public void setVariables(Map<String, Object> variables) {
		this.variables = variables;
	}
}
