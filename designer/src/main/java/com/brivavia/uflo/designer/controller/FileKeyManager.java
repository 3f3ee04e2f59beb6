package com.brivavia.uflo.designer.controller;

import com.brivavia.dorado.web.DoradoContext;

/**
 * The design files that saveDesignData keeps in the user's session, by file id.
 */
public class FileKeyManager {
	/**
	 * Null when nothing is stored under the key; a value that is not a String throws
	 * ClassCastException.
	 */
	public static String getFileKey(String key){
		return (String)DoradoContext.getCurrent().getRequest().getSession().getAttribute(key);
	}
}
