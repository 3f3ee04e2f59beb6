/*
 * Origin of a column mapping, either a provider or custom, persisted by name.
 */
package com.brivavia.uflo.form.model;

public enum MappingSource {
	MappingProvider, Custom 
}
