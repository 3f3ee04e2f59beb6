/*
 * Supplies a collection of MappingData entries whenever getMapping is called.
 */
package com.brivavia.uflo.form.model;

import java.util.Collection;

public interface MappingProvider {
	Collection<MappingData> getMapping();
}
