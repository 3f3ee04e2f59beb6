// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view;

import com.brivavia.dorado.view.widget.Component;
import com.brivavia.dorado.view.widget.Container;

/** The root of a page: its components, found by id at any depth. */
public class View extends Container {
	public View(String name) {
		setId(name);
	}
	public Component getComponent(String id) {
		return find(this, id);
	}
	private Component find(Component parent, String id) {
		for (Component child : parent.getChildren()) {
			Component found = id.equals(child.getId()) ? child : find(child, id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
