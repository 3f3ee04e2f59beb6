// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.base.toolbar;

import com.brivavia.dorado.view.widget.Component;

public class ToolBar extends Component {
	public void addItem(Component item) {
		add(item);
	}
}
