package com.brivavia.uflo.designer.security.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * One authorized property of a node entry: its key as name, its caption as label, and the authority.
 */
@Entity
@Table(name = "UFLO_NODE_ATTRIBUTE")
public class NodeAttribute implements Serializable{
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "ID_", length = 60)
	private String id;
	@Column(name = "NAME_", length = 60)
	private String name;
	@Column(name = "LABEL_", length = 60)
	private String label;
	@Column(name = "AUTHORITY_TYPE_", length = 10)
	@Enumerated(EnumType.STRING)
	private AuthorityType authorityType;
	@Column(name = "NODE_ENTRY_ID_", length = 60)
	private String nodeEntryId;
	
	public NodeAttribute(){}
	public NodeAttribute(String id,String name,String label,AuthorityType authorityType){
		this.id=id;
		this.name=name;
		this.label=label;
		this.authorityType=authorityType;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getLabel() {
		return label;
	}
	public AuthorityType getAuthorityType() {
		return authorityType;
	}
	public String getNodeEntryId() {
		return nodeEntryId;
	}
}
