package com.brivavia.uflo.form.view.common;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.Component;
import com.brivavia.uflo.form.model.TableDefinition;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.nodes.TagNode;

/**
 * Builds the page component for the form HTML tags it supports. The map holds the components
 * built so far by placeholder id; the mapping map tells which columns have a mapping.
 */
public abstract class AbstractComponentBuilder {
	/**
	 * Every builder whose support returns true gets build for the same tag. The map lets builders
	 * skip an id that is already built.
	 */
	public abstract boolean support(TagNode node);
	
	public abstract void build(TagNode node, View view,Map<String, Component> map,Map<String, Boolean> mappingMap, TableDefinition table);
	
	/**
	 * The width from the tag's style, such as "120px" for "width:120px;height:30px"; null when not set.
	 */
	protected String getWidth(TagNode node){
		return getStyle(node, "width");
	}
	
	/**
	 * The height from the tag's style; empty when not set.
	 */
	protected String getHeight(TagNode node){
		return StringUtils.defaultString(getStyle(node, "height"));
	}
	
	/**
	 * Items are split on ';' and then ':'. A value that itself holds ':' gives more than two parts
	 * and is skipped. Names match ignoring case and surrounding spaces, and the first match wins.
	 */
	private String getStyle(TagNode node,String name){
		String style=node.getAttribute("style");
		if(style!=null){
			for(String item:style.split(";")){
				String[] pair=item.split(":");
				if(pair.length==2 && pair[0].trim().equalsIgnoreCase(name)){
					return pair[1].trim();
				}
			}
		}
		return null;
	}
}
