/*
 * Describes one field of a node's form: its name, caption, data and editor types, authority,
 * required flag, default value and key-label mappings. Every scalar field is a String or boolean,
 * so all of them round-trip as graph attributes.
 */
package com.brivavia.uflo.designer.model;

import java.util.ArrayList;
import java.util.List;

public class FormElement {
	private String name;
	private String caption;
	private String dataType;
	private String editorType;
	private String authority;
	/**
	 * In graph XML this is written as "true" or "false" even when never set, because a false value
	 * is not null.
	 */
	private boolean required;
	private String defaultValue;
	/**
	 * Starts as an empty list so readNode can append mappings; setMappings replaces the list
	 * object itself.
	 */
	private List<Mapping> mappings=new ArrayList<Mapping>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getEditorType() {
		return editorType;
	}
	public void setEditorType(String editorType) {
		this.editorType = editorType;
	}
	public String getAuthority() {
		return authority;
	}
	public void setAuthority(String authority) {
		this.authority = authority;
	}
	public boolean isRequired() {
		return required;
	}
	public void setRequired(boolean required) {
		this.required = required;
	}
	public String getDefaultValue() {
		return defaultValue;
	}
	public void setDefaultValue(String defaultValue) {
		this.defaultValue = defaultValue;
	}
	public List<Mapping> getMappings() {
		return mappings;
	}
	public void setMappings(List<Mapping> mappings) {
		this.mappings = mappings;
	}
}
