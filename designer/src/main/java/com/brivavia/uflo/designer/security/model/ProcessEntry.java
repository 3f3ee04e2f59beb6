/*
 * Holds one serializable record that pairs a process id with modify and add flags, plus a name, a
 * string id, a creation date and four lists of related attribute, node, assignee and node-security
 * objects. The three-argument constructor sets only the process id and the two flags, and every
 * other field stays null until its setter is called. Getters and setters store and return the
 * references they are given, so a caller that changes a returned list changes this object's state.
 */
package com.brivavia.uflo.designer.security.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class ProcessEntry implements Serializable{
	/**
	 * Fixed at 1; changing it makes instances serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	/**
	 * A primitive long, so an object built with the no-argument constructor reports 0 here, not
	 * null.
	 */
	private long processId;
	private boolean modifiable;
	private boolean addable;
	private Date createDate;
	private List<ProcessAttribute> processAttributeList;
	private List<NodeEntry> nodeEntrylist;
	private List<ProcessEntryAssignee> processEntryAssigneeList;
	private List<NodeSecurityAttribute> nodeSecurityAttributeList;
	
	/**
	 * Leaves the process id at 0, both flags false and all object fields, including the lists,
	 * null.
	 */
	public ProcessEntry(){}
	public ProcessEntry(long processId,boolean modifiable,boolean addable){
		this.processId=processId;
		this.modifiable=modifiable;
		this.addable=addable;
	}
	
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
	public long getProcessId() {
		return processId;
	}
	public void setProcessId(long processId) {
		this.processId = processId;
	}
	public boolean isModifiable() {
		return modifiable;
	}
	public void setModifiable(boolean modifiable) {
		this.modifiable = modifiable;
	}
	public boolean isAddable() {
		return addable;
	}
	public void setAddable(boolean addable) {
		this.addable = addable;
	}
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	public List<ProcessAttribute> getProcessAttributeList() {
		return processAttributeList;
	}
	public void setProcessAttributeList(
			List<ProcessAttribute> processAttributeList) {
		this.processAttributeList = processAttributeList;
	}
	public List<NodeEntry> getNodeEntrylist() {
		return nodeEntrylist;
	}
	public void setNodeEntrylist(List<NodeEntry> nodeEntrylist) {
		this.nodeEntrylist = nodeEntrylist;
	}
	public List<ProcessEntryAssignee> getProcessEntryAssigneeList() {
		return processEntryAssigneeList;
	}
	public void setProcessEntryAssigneeList(
			List<ProcessEntryAssignee> processEntryAssigneeList) {
		this.processEntryAssigneeList = processEntryAssigneeList;
	}
	public List<NodeSecurityAttribute> getNodeSecurityAttributeList() {
		return nodeSecurityAttributeList;
	}
	public void setNodeSecurityAttributeList(
			List<NodeSecurityAttribute> nodeSecurityAttributeList) {
		this.nodeSecurityAttributeList = nodeSecurityAttributeList;
	}
}
