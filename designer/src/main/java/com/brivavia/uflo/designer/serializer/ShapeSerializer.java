package com.brivavia.uflo.designer.serializer;

import com.brivavia.uflo.designer.model.Shape;

import org.dom4j.Element;

/**
 * Writes the shapes it supports into the process XML under the parent element.
 */
public interface ShapeSerializer {
	public void execute(Element parentElement, Shape shape);
	/**
	 * ConvertService calls execute only after support has accepted the node.
	 */
	public boolean support(Shape shape);
}
