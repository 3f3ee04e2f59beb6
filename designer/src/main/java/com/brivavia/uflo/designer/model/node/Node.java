/*
 * Base class for every node kind the converters create. readNode instantiates subclasses in this
 * package by their capitalized kind name, so each concrete kind needs a public no-arg constructor
 * here. Only the String and boolean properties travel as attributes; rectangle, outConnections,
 * form elements and component authorities are handled by hand in ConvertService.
 */
package com.brivavia.uflo.designer.model.node;

import com.brivavia.uflo.designer.model.ComponentAuthority;
import com.brivavia.uflo.designer.model.FormElement;
import com.brivavia.uflo.designer.model.Rectangle;
import com.brivavia.uflo.designer.model.Shape;
import com.brivavia.uflo.designer.model.edge.Connection;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of the process: its common properties, place, outgoing connections and form.
 */
public abstract class Node implements Shape {
	private String name;
	private String label;
	private String eventHandlerBean;
	/**
	 * ufloToModel reads this from a description child element, while graph XML carries it as an
	 * attribute like the other text properties.
	 */
	private String description;
	/**
	 * The converters set this after construction, and center and modelToGraph read it without a
	 * null check, so every node needs one before conversion.
	 */
	private Rectangle rectangle;
	/**
	 * The connections leaving this node; modelToGraph writes connections only from these lists.
	 */
	private List<Connection> outConnections=new ArrayList<Connection>();
	private String formTemplate;
	private List<FormElement> formElements=new ArrayList<FormElement>();
	private List<ComponentAuthority> componentAuthorities=new ArrayList<ComponentAuthority>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getEventHandlerBean() {
		return eventHandlerBean;
	}
	public void setEventHandlerBean(String eventHandlerBean) {
		this.eventHandlerBean = eventHandlerBean;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Rectangle getRectangle() {
		return rectangle;
	}
	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}
	public List<Connection> getOutConnections() {
		return outConnections;
	}
	public void setOutConnections(List<Connection> outConnections) {
		this.outConnections = outConnections;
	}
	public String getFormTemplate() {
		return formTemplate;
	}
	public void setFormTemplate(String formTemplate) {
		this.formTemplate = formTemplate;
	}
	public List<FormElement> getFormElements() {
		return formElements;
	}
	public void setFormElements(List<FormElement> formElements) {
		this.formElements = formElements;
	}
	public List<ComponentAuthority> getComponentAuthorities() {
		return componentAuthorities;
	}
	public void setComponentAuthorities(List<ComponentAuthority> componentAuthorities) {
		this.componentAuthorities = componentAuthorities;
	}
}
