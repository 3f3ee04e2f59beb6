// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.form.autoform;

import com.brivavia.dorado.view.widget.Component;

public class AutoForm extends Component {
	public void setCols(String cols) {
		set("cols", cols);
	}
	public void setLabelWidth(int labelWidth) {
		set("labelWidth", labelWidth);
	}
	public void addElement(AutoFormElement element) {
		add(element);
	}
}
