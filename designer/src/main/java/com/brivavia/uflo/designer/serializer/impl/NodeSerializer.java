/*
 * Writes one workflow node into a dom4j XML tree. execute creates a child element named after the
 * shape and then fills it in a fixed order: first the common attributes and children (layout
 * string, name, label, event handler bean, description, outgoing sequence flows, component
 * authorities), then the subclass-specific part through the abstract hook, then the form template
 * and form elements of start and task nodes. Subclasses supply only serializerPrivateAttribute,
 * and support accepts any Node. Most optional values are skipped when null or empty, but
 * connection name and target, condition values and mapping key and label are added without that
 * check.
 */
package com.brivavia.uflo.designer.serializer.impl;

import com.brivavia.uflo.designer.model.ComponentAuthority;
import com.brivavia.uflo.designer.model.ConditionType;
import com.brivavia.uflo.designer.model.FormElement;
import com.brivavia.uflo.designer.model.Mapping;
import com.brivavia.uflo.designer.model.Point;
import com.brivavia.uflo.designer.model.Rectangle;
import com.brivavia.uflo.designer.model.Shape;
import com.brivavia.uflo.designer.model.edge.Connection;
import com.brivavia.uflo.designer.model.node.Node;
import com.brivavia.uflo.designer.model.node.RectNode;
import com.brivavia.uflo.designer.model.node.Start;
import com.brivavia.uflo.designer.model.node.Task;
import com.brivavia.uflo.designer.serializer.ShapeSerializer;
import com.brivavia.uflo.designer.utils.ShapeUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;

public abstract class NodeSerializer implements ShapeSerializer {
	
	/**
	 * The call order fixes the child order in the XML: description, sequence-flow and
	 * component-authority children come before anything the subclass adds, and form-element
	 * children come last.
	 */
	public void execute(Element parentElement, Shape shape) {
		Element currentElement = buildCurrentElement(parentElement,shape);
		serializerCommonAttribute(currentElement, shape);
		serializerPrivateAttribute(currentElement, shape);
		serializerFormElementAttribute(currentElement, shape);
	}
	
	public abstract void serializerPrivateAttribute(Element currentElement,Shape shape);
	
	protected void serializerCommonAttribute(Element currentElement,Shape shape){
		// The unchecked cast relies on support having accepted the shape; a non-Node shape throws
		// ClassCastException here.
		Node node = (Node)shape;
		//g
		currentElement.addAttribute("g", buildNodeGValue(node));
		//name
		String name=node.getName();
		if(StringUtils.isNotEmpty(name)){
			currentElement.addAttribute("name", name);
		}
		//label
		String label=node.getLabel();
		if(StringUtils.isNotEmpty(label)){
			currentElement.addAttribute("label", label);
		}
		//event-handler-bean
		String eventHandlerBean=node.getEventHandlerBean();
		if(StringUtils.isNotEmpty(eventHandlerBean)){
			currentElement.addAttribute("event-handler-bean", eventHandlerBean);
		}
		//desc
		String desc=node.getDescription();
		if(StringUtils.isNotEmpty(desc)){
			Element descriptionElement=currentElement.addElement("description");
			descriptionElement.addText(desc);
		}
		//sequence-flow
		serializerSequenceFlowAttribute(currentElement, node);
		//component-authority
		serializerComponentAuthorityAttribute(currentElement, node);
	}
	
	private void serializerSequenceFlowAttribute(Element currentElement,Node node){
		List<Connection> connections=node.getOutConnections();
		// A null list of outgoing connections writes no sequence-flow elements.
		if(connections!=null){
			for(Connection conn:connections){
				Element connectionElement=currentElement.addElement("sequence-flow");
				connectionElement.addAttribute("name", conn.getName());
				// The target is written by node name, so the target node's name must be set.
				connectionElement.addAttribute("to", conn.getToNode().getName());
				String conditionType=conn.getConditionType();
				// Only the Expression and Handler condition types write condition attributes; any
				// other non-empty value adds neither.
				if(StringUtils.isNotEmpty(conditionType)){
					if(conditionType.equals(ConditionType.Expression.name())){
						connectionElement.addAttribute("condition-type", conn.getConditionType());
						connectionElement.addAttribute("expression", conn.getExpression());
					}else if(conditionType.equals(ConditionType.Handler.name())){
						connectionElement.addAttribute("condition-type", conn.getConditionType());
						connectionElement.addAttribute("handler-bean", conn.getHandlerBean());
					}
				}
				connectionElement.addAttribute("g", buildConnectionGValue(conn));
			}
		}
	}
	
	private void serializerComponentAuthorityAttribute(Element currentElement,Node node){
		List<ComponentAuthority> componentAuthorities=null;
		// Only Task and Start nodes carry authorities; every other node type writes no
		// component-authority elements.
		if(node instanceof Task){
			componentAuthorities=((Task)node).getComponentAuthorities();
		}else if(node instanceof Start){
			componentAuthorities=((Start)node).getComponentAuthorities();
		}
		if(componentAuthorities!=null){
			for(ComponentAuthority componentAuthority:componentAuthorities){
				Element componentAuthorityElement=currentElement.addElement("component-authority");
				componentAuthorityElement.addAttribute("authority", componentAuthority.getAuthority());
				componentAuthorityElement.addAttribute("component", componentAuthority.getComponent());
			}
		}
	}
	
	/**
	 * Example: a RectNode at (200,100) sized 100x50 gives x 150, y 75, height 65, so
	 * "150,75,100,65". Any other node at (200,100) sized 40x40 gives x 190, y 70, width 48, height
	 * 70, so "190,70,48,70".
	 */
	private String buildNodeGValue(Node node){
		Rectangle rectangle=node.getRectangle();
		int x=rectangle.getPoint().getX();
		int y=rectangle.getPoint().getY();
		int width=rectangle.getWidth();
		int height=rectangle.getHeight();
		x=x-50;
		y=y-25;
		if(node instanceof RectNode){
			height=height+15;
		}else{
			y=y-5;
			x=x+40;
			height=height+30;
			width=width+8;
		}
		
		return x+","+y+","+width+","+height;
	}
	
	private String buildConnectionGValue(Connection conn){
		List<Point> points=conn.getVertices();
		// This drops the first and last entries of the list getVertices returns, so only the
		// points between them are written, and the returned list itself is changed. An empty list
		// or a one-entry list throws IndexOutOfBoundsException.
		points.remove(0);
		points.remove(points.size()-1);
		List<String> pointString=new ArrayList<String>();
		for(Point point:points){
			int pointX=point.getX()+10;
			int pointY=point.getY();
			pointString.add(pointX+","+pointY);
		}
		// Example: vertices (0,0),(30,40),(60,80),(90,0) keep the two middle points, shifted 10 on
		// x, giving "40,40;70,80:-40,-9". With exactly two vertices the result is ":-40,-9".
		return StringUtils.join(pointString, ";")+":-40,-9";
	}
	
	protected void serializerFormElementAttribute(Element currentElement,Shape shape){
		String formTemplate=null;
		List<FormElement> formElements=null;
		// Only Start and Task shapes supply a form template and form elements; other shapes add
		// neither.
		if(shape instanceof Start){
			formTemplate=((Start)shape).getFormTemplate();
			formElements=((Start)shape).getFormElements();
		}else if(shape instanceof Task){
			formTemplate=((Task)shape).getFormTemplate();
			formElements=((Task)shape).getFormElements();
		}
		if(StringUtils.isNotEmpty(formTemplate)){
			currentElement.addAttribute("form-template", formTemplate);
		}
		if(formElements!=null){
			for(FormElement formElement:formElements){
				Element formElementElement=currentElement.addElement("form-element");
				String name=formElement.getName();
				if(StringUtils.isNotEmpty(name)){
					formElementElement.addAttribute("name", name);
				}
				String caption=formElement.getCaption();
				if(StringUtils.isNotEmpty(caption)){
					formElementElement.addAttribute("caption", caption);
				}
				String dataType=formElement.getDataType();
				if(StringUtils.isNotEmpty(dataType)){
					formElementElement.addAttribute("data-type", dataType);
				}
				String editorType=formElement.getEditorType();
				if(StringUtils.isNotEmpty(editorType)){
					formElementElement.addAttribute("editor-type", editorType);
				}
				String authority=formElement.getAuthority();
				if(StringUtils.isNotEmpty(authority)){
					formElementElement.addAttribute("authority", authority);
				}
				// Written for every form element, as "true" or "false", unlike the optional
				// attributes around it.
				formElementElement.addAttribute("required", String.valueOf(formElement.isRequired()));
				
				String defaultValue=formElement.getDefaultValue();
				if(StringUtils.isNotEmpty(defaultValue)){
					formElementElement.addAttribute("default-value", defaultValue);
				}
				List<Mapping> mappings=formElement.getMappings();
				if(mappings!=null){
					for(Mapping mapping:mappings){
						Element mappingElement=formElementElement.addElement("mapping");
						mappingElement.addAttribute("key", mapping.getKey());
						mappingElement.addAttribute("label", mapping.getLabel());
					}
				}
			}
		}
	}
	
	private Element buildCurrentElement(Element parentElement,Shape shape){
		// The element name comes from ShapeUtils, so the XML tag depends on the shape's concrete
		// type.
		return parentElement.addElement(ShapeUtils.getShapeXmlName(shape));
	}
	
	@Override
	public boolean support(Shape shape) {
		return shape instanceof Node;
	}
}
