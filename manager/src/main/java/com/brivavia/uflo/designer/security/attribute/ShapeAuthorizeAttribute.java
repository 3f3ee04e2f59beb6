package com.brivavia.uflo.designer.security.attribute;

import com.brivavia.uflo.designer.model.Mapping;
import com.brivavia.uflo.designer.security.AuthorizeAttribute;

import java.util.ArrayList;
import java.util.List;

/**
 * The authorize attribute of a node kind or of connections: the type it supports, and its
 * properties given as "key=caption" pairs separated by commas.
 */
public class ShapeAuthorizeAttribute implements AuthorizeAttribute {
	private String type;
	private List<Mapping> attributes=new ArrayList<Mapping>();
	
	public ShapeAuthorizeAttribute(String type,String properties){
		this.type=type;
		// For example, "assignee=Assignee, url=Url" gives two trimmed mappings. A pair without "="
		// throws, and text after a second "=" is dropped.
		for(String pair:properties.split(",")){
			String[] keyAndCaption=pair.split("=");
			attributes.add(new Mapping(keyAndCaption[0].trim(),keyAndCaption[1].trim()));
		}
	}
	public boolean support(String type) {
		// The comparison is case-sensitive, and callers pass a lower-cased type.
		return this.type.equals(type);
	}
	public List<Mapping> getAttributes() {
		return attributes;
	}
}
