// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.base;

import com.brivavia.dorado.common.event.DefaultClientEvent;
import com.brivavia.dorado.view.widget.Component;

public class Button extends Component {
	public void setCaption(String caption) {
		set("caption", caption);
	}
	public void setIcon(String icon) {
		set("icon", icon);
	}
	public void addClientEventListener(String eventName, DefaultClientEvent event) {
		set(eventName, event.getScript());
	}
}
