package com.brivavia.uflo.designer.security.attribute;

/**
 * The authorize attribute of the process itself.
 */
public class ProcessAuthorizeAttribute extends ShapeAuthorizeAttribute {
	/**
	 * Supports type "process". properties uses the "key=caption" comma-separated form.
	 */
	public ProcessAuthorizeAttribute(String properties){
		super("process",properties);
	}
}
