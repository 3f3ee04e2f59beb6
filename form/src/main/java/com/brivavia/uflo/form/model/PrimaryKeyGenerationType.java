/*
 * Key generation choice for a column, persisted by name in KEY_GENERATION_TYPE_.
 */
package com.brivavia.uflo.form.model;

public enum PrimaryKeyGenerationType {
	Auto, Custom 
}
