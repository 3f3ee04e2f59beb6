/*
 * Shared JPA mapping for the attribute entities. As a mapped superclass it has no table of its
 * own, and its id, name, label and authority columns repeat in each subclass's table.
 */
package com.brivavia.uflo.designer.security.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * One authorized property of a process or node entry: its key as name, its caption as label, and
 * the authority.
 */
@MappedSuperclass
public abstract class SecurityAttribute implements Serializable{
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "ID_", length = 60)
	private String id;
	@Column(name = "NAME_", length = 60)
	private String name;
	@Column(name = "LABEL_", length = 60)
	private String label;
	/**
	 * Stored as the enum constant's name, Read or Write, which fits the ten-character column;
	 * renaming a constant would stop existing rows from matching.
	 */
	@Column(name = "AUTHORITY_TYPE_", length = 10)
	@Enumerated(EnumType.STRING)
	private AuthorityType authorityType;
	
	/**
	 * The no-arg constructor is the one JPA uses when loading rows.
	 */
	public SecurityAttribute(){}
	public SecurityAttribute(String id,String name,String label,AuthorityType authorityType){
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
}
