package com.brivavia.uflo.designer.security;

import com.brivavia.uflo.designer.model.Mapping;

import java.util.List;

/**
 * The properties that can be authorized on one kind of shape, each as a Mapping whose key is the
 * property and whose label is its caption.
 */
public interface AuthorizeAttribute {
	/**
	 * Whether this attribute is for the lower-cased type, such as "task" or "process".
	 */
	public boolean support(String type);
	/**
	 * Mappings in display order. Callers in the manager skip a null list.
	 */
	public List<Mapping> getAttributes();
}
