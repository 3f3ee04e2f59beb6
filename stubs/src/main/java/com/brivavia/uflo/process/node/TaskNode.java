// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.node;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

public class TaskNode extends Node {
	private final List<FormElement> formElements = new ArrayList<FormElement>();

	public TaskNode(Element element) {
		super(element);
		for (Element formElement : element.elements("form-element")) {
			formElements.add(new FormElement(formElement));
		}
	}
	public List<FormElement> getFormElements() {
		return formElements;
	}
}
