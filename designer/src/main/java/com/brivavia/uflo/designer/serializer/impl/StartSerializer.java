/*
 * Supplies the serializer that claims Start nodes in ConvertService.modelToUflo; it adds no
 * attributes of its own.
 */
package com.brivavia.uflo.designer.serializer.impl;

import com.brivavia.uflo.designer.model.Shape;
import com.brivavia.uflo.designer.model.node.Start;

import org.dom4j.Element;
import org.springframework.stereotype.Component;

/**
 * As a Spring component it joins the ShapeSerializer list injected into ConvertService.
 */
@Component
public class StartSerializer extends NodeSerializer {
	@Override
	public void serializerPrivateAttribute(Element currentElement, Shape shape) {
	}
	@Override
	public boolean support(Shape shape) {
		return shape instanceof Start;
	}
}
