// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.form;

import com.brivavia.dorado.view.widget.Component;

/** An editor bound to a property of a data set. */
public abstract class AbstractDataEditor extends Component {
	public void setDataSet(String dataSet) {
		set("dataSet", dataSet);
	}
	public void setProperty(String property) {
		set("property", property);
	}
}
