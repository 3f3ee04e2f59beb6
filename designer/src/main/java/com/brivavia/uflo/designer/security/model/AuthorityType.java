/*
 * The two access levels an attribute can grant, stored by name in AUTHORITY_TYPE_.
 */
package com.brivavia.uflo.designer.security.model;

public enum AuthorityType {
	Read, Write
}
