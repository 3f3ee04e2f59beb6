/*
 * JPA entity in UFLO_PROCESS_ATTRIBUTE that adds the owning process entry's id to the inherited
 * attribute columns.
 */
package com.brivavia.uflo.designer.security.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An authorized property of a process entry.
 */
@Entity
@Table(name = "UFLO_PROCESS_ATTRIBUTE")
public class ProcessAttribute extends SecurityAttribute{
	private static final long serialVersionUID = 1L;
	/**
	 * Has no setter and no constructor sets it, so it is filled only when a row is loaded.
	 */
	@Column(name = "PROCESS_ENTRY_ID_", length = 60)
	private String processEntryId;
	
	public ProcessAttribute(){}
	public ProcessAttribute(String id,String name,String label,AuthorityType authorityType){
		super(id,name,label,authorityType);
	}
	public String getProcessEntryId() {
		return processEntryId;
	}
}
