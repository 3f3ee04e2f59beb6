// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.grid;

import com.brivavia.dorado.view.widget.Component;

import java.util.Collection;

public class Grid extends Component {
	public void addColumn(DataColumn column) {
		add(column);
	}
	public void setItems(Collection<?> items) {
		set("items", items);
	}
	public void setReadOnly(boolean readOnly) {
		set("readOnly", readOnly);
	}
}
