// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget;

public class Container extends Component {
	public void addChild(Component component) {
		add(component);
	}
}
