// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.model;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** A completed task, with who completed it, when and with what opinion. */
@Entity
@Table(name = "UFLO_HIS_TASK")
public class HistoryTask {
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "TASK_NAME_", length = 60)
	private String taskName;
	@Column(name = "PROCESS_INSTANCE_ID_")
	private long processInstanceId;
	@Column(name = "ROOT_PROCESS_INSTANCE_ID_")
	private long rootProcessInstanceId;
	@Column(name = "ASSIGNEE_", length = 60)
	private String assignee;
	@Column(name = "OPINION_", length = 2000)
	private String opinion;
	@Column(name = "END_DATE_")
	private Date endDate;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getTaskName() {
		return taskName;
	}
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}
	public long getProcessInstanceId() {
		return processInstanceId;
	}
	public void setProcessInstanceId(long processInstanceId) {
		this.processInstanceId = processInstanceId;
	}
	public long getRootProcessInstanceId() {
		return rootProcessInstanceId;
	}
	public void setRootProcessInstanceId(long rootProcessInstanceId) {
		this.rootProcessInstanceId = rootProcessInstanceId;
	}
	public String getAssignee() {
		return assignee;
	}
	public void setAssignee(String assignee) {
		this.assignee = assignee;
	}
	public String getOpinion() {
		return opinion;
	}
	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}
	public Date getEndDate() {
		return endDate;
	}
	public void setEndDate(Date endDate) {
		this.endDate = endDate;
	}
}
