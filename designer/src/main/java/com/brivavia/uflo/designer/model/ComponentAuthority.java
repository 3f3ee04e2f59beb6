/*
 * A component name paired with an authority value, carried for each node as component-authority
 * children in the graph XML.
 */
package com.brivavia.uflo.designer.model;

public class ComponentAuthority {
	private String component;
	private String authority;

	public String getComponent() {
		return component;
	}
	public void setComponent(String component) {
		this.component = component;
	}
	public String getAuthority() {
		return authority;
	}
	public void setAuthority(String authority) {
		this.authority = authority;
	}
}
