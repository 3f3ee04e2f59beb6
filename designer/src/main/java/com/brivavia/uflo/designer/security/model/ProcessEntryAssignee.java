package com.brivavia.uflo.designer.security.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A user that a process entry is assigned to; the assignee is matched against the login user.
 */
@Entity
@Table(name = "UFLO_PROCESS_ENTRY_ASSIGNEE")
public class ProcessEntryAssignee implements Serializable{
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "ID_", length = 60)
	private String id;
	@Column(name = "PROCESS_ENTRY_ID_", length = 60)
	private String processEntryId;
	/**
	 * ConvertService compares this by exact equality with the login user name.
	 */
	@Column(name = "ASSIGNEE_", length = 60)
	private String assignee;
	
	/**
	 * There are no setters and only the default constructor, so instances come only from the
	 * database.
	 */
	public String getId() {
		return id;
	}
	public String getProcessEntryId() {
		return processEntryId;
	}
	public String getAssignee() {
		return assignee;
	}
}
