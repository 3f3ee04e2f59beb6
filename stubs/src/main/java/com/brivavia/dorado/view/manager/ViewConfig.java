// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.view.manager;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.Component;

import org.dom4j.Attribute;
import org.dom4j.Element;

/**
 * A loaded view file: its listener ("spring:bean#method") and the components it declares, one
 * element each, named by kind, with id and properties as attributes.
 */
public class ViewConfig {
	private final String name;
	private final Element root;

	public ViewConfig(String name, Element root) {
		this.name = name;
		this.root = root;
	}
	public String getName() {
		return name;
	}
	public String getListener() {
		return root.attributeValue("listener");
	}
	public View createView() throws Exception {
		View view = new View(name);
		for (Element element : root.elements()) {
			view.addChild(createComponent(element));
		}
		return view;
	}
	private Component createComponent(Element element) throws Exception {
		Component component;
		try {
			component = (Component) Class.forName(View.class.getPackage().getName() + ".widget." + element.getName())
					.getDeclaredConstructor().newInstance();
		} catch (ClassNotFoundException e) {
			component = new Component();
			component.setKind(element.getName());
		}
		for (Attribute attribute : element.attributes()) {
			component.set(attribute.getName(), attribute.getValue());
		}
		return component;
	}
}
