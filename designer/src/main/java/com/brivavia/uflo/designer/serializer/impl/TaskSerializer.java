/*
 * Writes a Task shape's two optional handler bean names onto its process XML element as hyphenated
 * attributes. support limits this serializer to Task shapes, so the cast in
 * serializerPrivateAttribute holds only when support is checked first.
 */
package com.brivavia.uflo.designer.serializer.impl;

import com.brivavia.uflo.designer.model.Shape;
import com.brivavia.uflo.designer.model.node.Task;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Element;
import org.springframework.stereotype.Component;

@Component
public class TaskSerializer extends NodeSerializer {
	/**
	 * The task listener and assignment handler beans, each only when non-empty.
	 */
	@Override
	public void serializerPrivateAttribute(Element currentElement, Shape shape) {
		Task task=(Task)shape;
		// isNotEmpty skips both null and "", so an unset bean writes no attribute at all.
		if(StringUtils.isNotEmpty(task.getTaskListenerBean())){
			currentElement.addAttribute("task-listener-bean", task.getTaskListenerBean());
		}
		if(StringUtils.isNotEmpty(task.getAssignmentHandlerBean())){
			currentElement.addAttribute("assignment-handler-bean", task.getAssignmentHandlerBean());
		}
	}
	@Override
	public boolean support(Shape shape) {
		return shape instanceof Task;
	}
}
