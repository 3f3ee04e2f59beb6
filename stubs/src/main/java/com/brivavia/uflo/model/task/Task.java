// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.model.task;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/** An open task at a task node. */
@Entity
@Table(name = "UFLO_TASK")
public class Task {
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "PROCESS_ID_")
	private long processId;
	@Column(name = "PROCESS_INSTANCE_ID_")
	private long processInstanceId;
	@Column(name = "ROOT_PROCESS_INSTANCE_ID_")
	private long rootProcessInstanceId;
	@Column(name = "NODE_NAME_", length = 60)
	private String nodeName;
	@Column(name = "STATE_", length = 20)
	private String state;

	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public long getProcessId() {
		return processId;
	}
	public void setProcessId(long processId) {
		this.processId = processId;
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
	public String getNodeName() {
		return nodeName;
	}
	public void setNodeName(String nodeName) {
		this.nodeName = nodeName;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
}
