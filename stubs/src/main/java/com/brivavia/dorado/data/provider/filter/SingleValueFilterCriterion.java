// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.data.provider.filter;

import com.brivavia.dorado.data.provider.Criterion;

/** One filter: a property and the value it must match. */
public class SingleValueFilterCriterion implements Criterion {
	private String property;
	private Object value;

	public SingleValueFilterCriterion(String property, Object value) {
		this.property = property;
		this.value = value;
	}
	public String getProperty() {
		return property;
	}
	public Object getValue() {
		return value;
	}
}
