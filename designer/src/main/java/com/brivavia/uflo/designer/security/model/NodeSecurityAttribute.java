package com.brivavia.uflo.designer.security.model;

import java.io.Serializable;

/**
 * An element of ProcessEntry's node security attribute list, which nothing fills yet.
 */
public class NodeSecurityAttribute implements Serializable{
	/**
	 * A fixed serial version keeps serialized instances compatible across builds.
	 */
	private static final long serialVersionUID = 1L;
}
