// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A view component: its kind, the properties that the code set and its children. The browser
 * side is not rebuilt; toMap() is what the view answers as JSON.
 */
public class Component {
	private final Map<String, Object> properties = new LinkedHashMap<String, Object>();
	private final List<Component> children = new ArrayList<Component>();
	private String kind = getClass().getSimpleName();

	public String getKind() {
		return kind;
	}
	public void setKind(String kind) {
		this.kind = kind;
	}
	public String getId() {
		return (String) properties.get("id");
	}
	public void setId(String id) {
		set("id", id);
	}
	public void setRenderOn(String renderOn) {
		set("renderOn", renderOn);
	}
	public void setWidth(String width) {
		set("width", width);
	}
	public void setHeight(String height) {
		set("height", height);
	}
	public Object get(String property) {
		return properties.get(property);
	}
	public void set(String property, Object value) {
		properties.put(property, value);
	}
	public List<Component> getChildren() {
		return children;
	}
	protected void add(Component child) {
		children.add(child);
	}
	public Map<String, Object> toMap() {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("kind", kind);
		map.putAll(properties);
		if (!children.isEmpty()) {
			List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
			for (Component child : children) {
				list.add(child.toMap());
			}
			map.put("children", list);
		}
		return map;
	}
}
