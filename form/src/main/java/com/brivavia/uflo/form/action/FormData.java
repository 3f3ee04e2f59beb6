package com.brivavia.uflo.form.action;

import com.brivavia.uflo.form.model.TableDefinition;

import java.util.Map;

/**
 * What a form action works on: the task and process of the page, the table definition, the
 * master row (lower-cased columns, ID_, salvetables) and the task form's process data.
 */
public class FormData {
	/**
	 * The task that a completing action starts and completes.
	 */
	private long taskId;
	private long processId;
	private TableDefinition table;
	/**
	 * Column values are keyed by lower-cased column name. The key stays under ID_, and slave rows
	 * under salvetables.
	 */
	private Map<String,Object> masterTable;
	/**
	 * May be null or empty, and then the task completes without variables. TASK_OPINION_ carries
	 * the opinion text.
	 */
	private Map<String,Object> processData;
	
	public long getTaskId() {
		return taskId;
	}
	public void setTaskId(long taskId) {
		this.taskId = taskId;
	}
	public long getProcessId() {
		return processId;
	}
	public void setProcessId(long processId) {
		this.processId = processId;
	}
	public TableDefinition getTable() {
		return table;
	}
	public void setTable(TableDefinition table) {
		this.table = table;
	}
	public Map<String, Object> getMasterTable() {
		return masterTable;
	}
	public void setMasterTable(Map<String, Object> masterTable) {
		this.masterTable = masterTable;
	}
	public Map<String, Object> getProcessData() {
		return processData;
	}
	public void setProcessData(Map<String, Object> processData) {
		this.processData = processData;
	}
}
