/*
 * A key and label pair, read and written as mapping children of a form-element; ConvertService
 * creates it with the no-arg constructor and then fills it.
 */
package com.brivavia.uflo.designer.model;

public class Mapping {
	private String key;
	private String label;
	public Mapping(){}
	public Mapping(String key,String label){
		this.key=key;
		this.label=label;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
}
