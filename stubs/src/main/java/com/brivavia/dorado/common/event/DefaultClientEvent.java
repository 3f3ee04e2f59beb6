// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.common.event;

/** A browser-side event listener given as script text. */
public class DefaultClientEvent {
	private String script;

	public String getScript() {
		return script;
	}
	public void setScript(String script) {
		this.script = script;
	}
}
