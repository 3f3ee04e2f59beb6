// Stand-in for the host application's extension beans: plain configured data, no real directory.
package com.brivavia.uflo.host;

import com.brivavia.uflo.process.node.FormTemplateProvider;

public class ConfiguredFormTemplateProvider implements FormTemplateProvider {
	private String formTemplate;

	public String getFormTemplate() {
		return formTemplate;
	}
	public void setFormTemplate(String formTemplate) {
		this.formTemplate = formTemplate;
	}
}
