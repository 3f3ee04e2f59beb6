// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.form.autoform;

import com.brivavia.dorado.view.widget.Component;
import com.brivavia.dorado.view.widget.layout.CommonLayoutConstraint;

public class AutoFormElement extends Component {
	public void setName(String name) {
		set("name", name);
	}
	public void setLabel(String label) {
		set("label", label);
	}
	public void setEditorType(String editorType) {
		set("editorType", editorType);
	}
	public void setReadOnly(boolean readOnly) {
		set("readOnly", readOnly);
	}
	public void setLayoutConstraint(CommonLayoutConstraint layoutConstraint) {
		set("layoutConstraint", layoutConstraint);
	}
}
