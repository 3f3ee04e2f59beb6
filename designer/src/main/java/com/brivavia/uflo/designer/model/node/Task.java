/*
 * A rectangular node kind whose two bean-name properties are read from attributes such as
 * taskListenerBean or task-listener-bean.
 */
package com.brivavia.uflo.designer.model.node;


public class Task extends RectNode {
	private String taskListenerBean;
	private String assignmentHandlerBean;

	public String getTaskListenerBean() {
		return taskListenerBean;
	}
	public void setTaskListenerBean(String taskListenerBean) {
		this.taskListenerBean = taskListenerBean;
	}
	public String getAssignmentHandlerBean() {
		return assignmentHandlerBean;
	}
	public void setAssignmentHandlerBean(String assignmentHandlerBean) {
		this.assignmentHandlerBean = assignmentHandlerBean;
	}
}
