package com.brivavia.uflo.form.model;

/**
 * One choice of a mapped column: the value kept and the label shown.
 */
public class MappingData {
	private String key;
	private String label;

	/**
	 * When built from a custom mapping, both values arrive already trimmed.
	 */
	public MappingData(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String getKey() {
		return key;
	}

	public String getLabel() {
		return label;
	}
}
