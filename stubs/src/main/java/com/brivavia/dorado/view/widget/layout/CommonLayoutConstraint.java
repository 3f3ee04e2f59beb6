// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget.layout;

import java.util.LinkedHashMap;

public class CommonLayoutConstraint extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1L;
}
