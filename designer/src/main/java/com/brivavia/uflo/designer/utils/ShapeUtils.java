package com.brivavia.uflo.designer.utils;

import com.brivavia.uflo.designer.model.Shape;

import org.apache.commons.lang.StringUtils;

public class ShapeUtils {
	/**
	 * The process XML element of a shape: its class name with a lower-case first letter, such as
	 * "task" for Task.
	 */
	public static String getShapeXmlName(Shape shape){
		// Only the first letter changes: a class named UserTask gives "userTask", not "usertask".
		return StringUtils.uncapitalize(shape.getClass().getSimpleName());
	}
}
