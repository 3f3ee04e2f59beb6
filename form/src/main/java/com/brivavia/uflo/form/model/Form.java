/*
 * Maps one UFLO_FORM row; SaveFormCommand fills it, and CommonPage reads the content back to build
 * the form page.
 */
package com.brivavia.uflo.form.model;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

/**
 * A form of a table. Its content is the form's HTML string, stored as SerializationUtils bytes.
 */
@Entity
@Table(name = "UFLO_FORM")
public class Form {
	/**
	 * There is no generated-value annotation, so callers must set the id before saving.
	 */
	@Id
	@Column(name = "ID_")
	private long id;
	@Column(name = "NAME_", length = 60)
	private String name;
	/**
	 * A plain column, not an association; FormServiceImpl filters forms by it.
	 */
	@Column(name = "TABLE_ID_")
	private long tableId;
	@Lob
	@Column(name = "CONTENT_")
	private byte[] content;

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

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long tableId) {
		this.tableId = tableId;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}
}
