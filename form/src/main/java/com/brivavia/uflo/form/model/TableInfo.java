/*
 * An id and name pair for a table definition, as FormServiceImpl.queryTableInfo lists it.
 */
package com.brivavia.uflo.form.model;

public class TableInfo {
	private long id;
	private String name;

	public TableInfo(long id, String name) {
		this.id = id;
		this.name = name;
	}

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
