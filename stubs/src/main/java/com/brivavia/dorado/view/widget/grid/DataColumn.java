// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.grid;

import com.brivavia.dorado.view.widget.Component;

public class DataColumn extends Component {
	public void setName(String name) {
		set("name", name);
	}
	public void setProperty(String property) {
		set("property", property);
	}
	public void setCaption(String caption) {
		set("caption", caption);
	}
	public void setDisplayFormat(String displayFormat) {
		set("displayFormat", displayFormat);
	}
}
