// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.datacontrol;

import com.brivavia.dorado.view.widget.Component;

public class DataPilot extends Component {
	public void setItemCodes(String itemCodes) {
		set("itemCodes", itemCodes);
	}
	public void setDataSet(String dataSet) {
		set("dataSet", dataSet);
	}
	public void setDataPath(String dataPath) {
		set("dataPath", dataPath);
	}
}
