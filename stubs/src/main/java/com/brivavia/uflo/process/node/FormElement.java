// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.node;

import com.brivavia.uflo.process.security.Authority;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

/** A task node's form element, read from its "form-element" in the process XML. */
public class FormElement {
	private final Element element;

	public FormElement(Element element) {
		this.element = element;
	}
	public String getName() {
		return element.attributeValue("name");
	}
	public String getCaption() {
		return element.attributeValue("caption");
	}
	public String getEditorType() {
		return element.attributeValue("editor-type");
	}
	public Authority getAuthority() {
		String authority = element.attributeValue("authority");
		return StringUtils.isEmpty(authority) ? Authority.ReadAndWrite : Authority.valueOf(authority);
	}
}
