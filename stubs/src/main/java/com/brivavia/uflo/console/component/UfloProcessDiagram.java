// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.console.component;

import com.brivavia.dorado.view.widget.Component;

/** The process diagram widget; its picture is drawn in the browser, which is not rebuilt. */
public class UfloProcessDiagram extends Component {
	public void setRequestParameterType(ParameterType type) {
		set("requestParameterType", type);
	}
	public void setRequestParameterValue(String value) {
		set("requestParameterValue", value);
	}
}
