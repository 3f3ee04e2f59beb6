// Stand-in for the host application's extension beans: plain configured data, no real directory.
package com.brivavia.uflo.host;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.FactoryBean;

/**
 * A mapping provider of the form part, which this module is built before: a bean of the interface
 * named by "type" whose method gives the configured "key=label" entries, each made by the (key,
 * label) constructor of the class named by "entryType".
 */
public class ConfiguredMappingProvider implements FactoryBean<Object> {
	private Class<?> type;
	private Class<?> entryType;
	private List<String> entries = new ArrayList<String>();

	public Object getObject() throws Exception {
		List<Object> mapping = new ArrayList<Object>();
		for (String entry : entries) {
			mapping.add(entryType.getConstructor(String.class, String.class).newInstance(StringUtils.substringBefore(entry, "="), StringUtils.substringAfter(entry, "=")));
		}
		return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type },
				(proxy, method, args) -> method.getDeclaringClass() == Object.class ? method.invoke(mapping, args) : mapping);
	}
	public Class<?> getObjectType() {
		return type;
	}
	public void setType(Class<?> type) {
		this.type = type;
	}
	public void setEntryType(Class<?> entryType) {
		this.entryType = entryType;
	}
	public void setEntries(List<String> entries) {
		this.entries = entries;
	}
}
