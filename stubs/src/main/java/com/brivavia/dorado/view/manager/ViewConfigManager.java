// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.manager;

import java.io.InputStream;

import org.dom4j.io.SAXReader;

/** Reads the view file "<view name with dots as slashes>.view.xml" from the class path. */
public class ViewConfigManager {
	public ViewConfig getViewConfig(String viewName) throws Exception {
		String path = viewName.replace(".", "/") + ".view.xml";
		InputStream in = getClass().getClassLoader().getResourceAsStream(path);
		if (in == null) {
			throw new IllegalArgumentException("View " + viewName + " is not exist.");
		}
		try {
			return new ViewConfig(viewName, new SAXReader().read(in).getRootElement());
		} finally {
			in.close();
		}
	}
}
