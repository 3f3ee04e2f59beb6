// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.node;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;

/** A node of a deployed process: its name, its element kind and the targets of its sequence-flows. */
public class Node {
	private final String name;
	private final String kind;
	private final List<String> flows = new ArrayList<String>();

	public Node(Element element) {
		name = element.attributeValue("name");
		kind = element.getName();
		for (Element flow : element.elements("sequence-flow")) {
			flows.add(flow.attributeValue("to"));
		}
	}
	public String getName() {
		return name;
	}
	public String getKind() {
		return kind;
	}
	public List<String> getFlows() {
		return flows;
	}
}
