/*
 * Adds a process diagram for the request's taskId parameter to the form view and supplies a button
 * script that shows it. The click script finds the diagram by the id set in onViewInit, so
 * onViewInit must have added it to the view. execute does no server work.
 */
package com.brivavia.uflo.form.action.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.console.component.ParameterType;
import com.brivavia.uflo.console.component.UfloProcessDiagram;
import com.brivavia.uflo.form.action.Action;
import com.brivavia.uflo.form.action.FormData;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.springframework.stereotype.Component;

@Component("uflo.form.seeProcessImageAction")
public class SeeProcessImageAction implements Action {
	@Override
	public String getName() {
		return "查看流程图";
	}
	@Override
	public String getIcon() {
		return "url(skin>common/icons.gif) -300px -20px";
	}	
	@Override
	public void onViewInit(View view) {
		UfloProcessDiagram diagram=new UfloProcessDiagram();
		diagram.setRequestParameterType(ParameterType.taskId);
		diagram.setRequestParameterValue(DoradoContext.getCurrent().getRequest().getParameter("taskId"));
		// This id must match the one the click script looks up.
		diagram.setId("ufloProcessDiagram");
		view.addChild(diagram);
	}
	
	@Override
	public void execute(FormData formData,Session session) {
	}
	
	@Override
	public String getClickScript(String actionId) {
		StringBuffer sb=new StringBuffer();
		String taskId=DoradoContext.getCurrent().getRequest().getParameter("taskId");
		// Without a taskId, the button only shows an alert and never looks up the diagram.
		if(StringUtils.isEmpty(taskId)){
			sb.append("dorado.MessageBox.alert(\"当前没有taskId参数，无法进行此操作.\")");
			return sb.toString();
		}
		sb.append("var diagram=view.id(\"ufloProcessDiagram\");");
		sb.append("diagram.show()");
		return sb.toString();
	}
}
