/*
 * Holds one edge of the designer model. The converters set toNode and toNodeName together but in
 * opposite orders: graphToModel takes the name from the node, while ufloToModel finds the node by
 * the name.
 */
package com.brivavia.uflo.designer.model.edge;

import com.brivavia.uflo.designer.model.Point;
import com.brivavia.uflo.designer.model.Shape;
import com.brivavia.uflo.designer.model.node.Node;

import java.util.ArrayList;
import java.util.List;

/**
 * A connection from a node to its target: name, condition (type, expression or handler bean) and
 * the vertices it passes, its end points first and last.
 */
public class Connection implements Shape {
	private String name;
	private Node toNode;
	/**
	 * In ufloToModel this comes from the flow's to attribute even when no node of that name
	 * exists, in which case toNode stays null.
	 */
	private String toNodeName;
	/**
	 * Because it is a String, fill and write copy it as a plain attribute; a property of enum type
	 * would be skipped.
	 */
	private String conditionType;
	private String expression;
	private String handlerBean;
	/**
	 * Starts empty; ufloToModel adds the source centre, then the bend points, then the target
	 * centre, in that order.
	 */
	private List<Point> vertices=new ArrayList<Point>();

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Node getToNode() {
		return toNode;
	}
	public void setToNode(Node toNode) {
		this.toNode = toNode;
	}
	public String getToNodeName() {
		return toNodeName;
	}
	public void setToNodeName(String toNodeName) {
		this.toNodeName = toNodeName;
	}
	public String getConditionType() {
		return conditionType;
	}
	public void setConditionType(String conditionType) {
		this.conditionType = conditionType;
	}
	public String getExpression() {
		return expression;
	}
	public void setExpression(String expression) {
		this.expression = expression;
	}
	public String getHandlerBean() {
		return handlerBean;
	}
	public void setHandlerBean(String handlerBean) {
		this.handlerBean = handlerBean;
	}
	public List<Point> getVertices() {
		return vertices;
	}
	public void setVertices(List<Point> vertices) {
		this.vertices = vertices;
	}
}
