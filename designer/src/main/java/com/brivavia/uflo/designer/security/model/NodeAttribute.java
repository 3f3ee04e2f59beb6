/*
 * JPA entity in UFLO_NODE_ATTRIBUTE that adds the owning node entry's id to the shared attribute
 * columns.
 */
package com.brivavia.uflo.designer.security.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Table;

/**
 * An authorized property of a node entry.
 */
@Entity
@Table(name = "UFLO_NODE_ATTRIBUTE")
public class NodeAttribute extends SecurityAttribute{
	private static final long serialVersionUID = 1L;
	/**
	 * Has no setter and no constructor sets it, so it holds a value only when read from a stored
	 * row.
	 */
	@Column(name = "NODE_ENTRY_ID_", length = 60)
	private String nodeEntryId;
	
	public NodeAttribute(){}
	public NodeAttribute(String id,String name,String label,AuthorityType authorityType){
		super(id,name,label,authorityType);
	}
	public String getNodeEntryId() {
		return nodeEntryId;
	}
}
