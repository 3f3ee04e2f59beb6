/*
 * JPA entity in UFLO_NODE_ENTRY. The constructor sets the id, name, type and the removable and
 * modifiable flags; label is set afterwards, and processEntryId comes only from the stored row.
 */
package com.brivavia.uflo.designer.security.model;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

/**
 * The security entry of one node or connection of a process entry, matched by name.
 */
@Entity
@Table(name = "UFLO_NODE_ENTRY")
public class NodeEntry implements Serializable{
	private static final long serialVersionUID = 1L;
	@Id
	@Column(name = "ID_", length = 60)
	private String id;
	@Column(name = "NAME_", length = 60)
	private String name;
	@Column(name = "TYPE_", length = 30)
	private String type;
	@Column(name = "REMOVABLE_")
	private boolean removable;
	@Column(name = "MODIFIABLE_")
	private boolean modifiable;
	@Column(name = "LABEL_", length = 60)
	private String label;
	/**
	 * Links the entry to its process entry; there is no setter, and the constructor leaves it
	 * null.
	 */
	@Column(name = "PROCESS_ENTRY_ID_", length = 60)
	private String processEntryId;
	/**
	 * Whether the entry is stored; not a column.
	 */
	@Transient
	private boolean persistence;
	
	/**
	 * Loading uses this no-arg constructor, so persistence starts as false on every loaded entry
	 * until a caller sets it.
	 */
	public NodeEntry(){}
	public NodeEntry(String id,String name,String type,boolean removable,boolean modifiable){
		this.id=id;
		this.name=name;
		this.type=type;
		this.removable=removable;
		this.modifiable=modifiable;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getType() {
		return type;
	}
	public boolean isRemovable() {
		return removable;
	}
	public boolean isModifiable() {
		return modifiable;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getProcessEntryId() {
		return processEntryId;
	}
	public boolean isPersistence() {
		return persistence;
	}
	public void setPersistence(boolean persistence) {
		this.persistence = persistence;
	}
}
