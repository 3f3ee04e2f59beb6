// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.widget;

public class HtmlContainer extends Container {
	public void setContent(String content) {
		set("content", content);
	}
}
