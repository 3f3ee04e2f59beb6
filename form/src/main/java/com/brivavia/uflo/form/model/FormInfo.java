/*
 * An id and name pair for one form, as FormServiceImpl.queryFormInfos lists it.
 */
package com.brivavia.uflo.form.model;

public class FormInfo {
	private long id;
	private String name;

	public FormInfo(long id, String name) {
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
