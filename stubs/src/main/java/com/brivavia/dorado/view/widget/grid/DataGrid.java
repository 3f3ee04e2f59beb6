// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.grid;

public class DataGrid extends Grid {
	public void setDataSet(String dataSet) {
		set("dataSet", dataSet);
	}
	public void setDataPath(String dataPath) {
		set("dataPath", dataPath);
	}
	public void setAutoCreateColumns(boolean autoCreateColumns) {
		set("autoCreateColumns", autoCreateColumns);
	}
}
