/*
 * Maps a UFLO_TABLE_DEFINITION row whose column and slave lists are read only.
 * GetTableDefinitionCommand loads both lists recursively, and CommonPage reads them to fill the
 * form page.
 */
package com.brivavia.uflo.form.model;

import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.Table;

/**
 * A business table: its name, its columns (by TABLE_ID_) and its slave tables (by
 * MASTER_TABLE_ID_).
 */
@Entity
@Table(name = "UFLO_TABLE_DEFINITION")
public class TableDefinition {
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "NAME_", length = 60, nullable = false)
	private String name;
	@Column(name = "MEMO_", length = 120)
	private String memo;
	/**
	 * insertable and updatable are false, so this side never writes TABLE_ID_ and editing the list
	 * changes no rows.
	 */
	@OneToMany
	@JoinColumn(name = "TABLE_ID_", insertable = false, updatable = false)
	private List<TableColumn> columns;
	/**
	 * Slave tables are rows of this same table that point back through MASTER_ID_; CommonPage
	 * loads the rows of the first slave only.
	 */
	@OneToMany
	@JoinColumn(name = "MASTER_TABLE_ID_", insertable = false, updatable = false)
	private List<TableDefinition> slaveTables;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public List<TableColumn> getColumns() {
		return columns;
	}

	public List<TableDefinition> getSlaveTables() {
		return slaveTables;
	}
}
