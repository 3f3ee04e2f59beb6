/*
 * Saves the form's rows through the inherited save logic, then completes the current workflow
 * task. It follows the same start-then-complete flow as the plain complete action, with one
 * difference: the opinion entry is removed from the submitted process data up front. Every
 * remaining non-null entry, including master-table fields named by the task node's form elements,
 * therefore becomes a task variable. getClickScript produces the confirm, run and close script,
 * quoting the request's type parameter.
 */
package com.brivavia.uflo.form.action.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.client.service.TaskClient;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.action.FormData;
import com.brivavia.uflo.model.ProcessDefinition;
import com.brivavia.uflo.model.task.Task;
import com.brivavia.uflo.process.node.FormElement;
import com.brivavia.uflo.process.node.TaskNode;
import com.brivavia.uflo.service.ProcessService;
import com.brivavia.uflo.service.TaskOpinion;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("uflo.form.completeTaskAndSaveFormDataAction")
public class CompleteTaskAndSaveFormDataAction extends SaveFormDataAction {
	/**
	 * These clients are declared here because the parent save class has no fields of its own.
	 */
	@Autowired
	@Qualifier("uflo.taskClient")
	private TaskClient taskClient;
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;
	@Override
	public String getName() {
		return "保存并完成任务";
	}

	@Override
	public String getIcon() {
		return "url(skin>common/icons.gif) -160px -20px";
	}
	
	@Override
	public void onViewInit(View view) {
	}
	
	@Override
	public void execute(FormData formData,Session session) {
		// Rows are written before any task call. The id that saveFormData returns is not used
		// here.
		super.saveFormData(formData, session);
		long taskId=formData.getTaskId();
		Map<String,Object> processData=formData.getProcessData();
		taskClient.start(taskId);
		if(processData!=null && processData.size()>0){
			String taskOpinion=(String)processData.get(Constants.TASK_OPINION);
			// Removing the key changes the caller's map; the value read just before is kept for
			// the TaskOpinion.
			processData.remove(Constants.TASK_OPINION);
			buildTaskVariables(processData, taskId, formData);
			Map<String,Object> variables=new HashMap<String, Object>();
			for(String key:processData.keySet()){
				// Null values are dropped, so a map holding only nulls ends up on the no-variable
				// branch.
				if(processData.get(key)==null){
					continue;
				}
				variables.put(key, processData.get(key));
			}
			// With no variables, the complete overloads that take no variable map are used, with
			// or without an opinion.
			if(variables.size()>0){
				if(StringUtils.isEmpty(taskOpinion)){
					taskClient.complete(taskId, variables);
				}else{
					TaskOpinion opinion=new TaskOpinion(taskOpinion);
					taskClient.complete(taskId, variables,opinion);
				}
			}else{
				if(StringUtils.isEmpty(taskOpinion)){
					taskClient.complete(taskId);
				}else{
					TaskOpinion opinion=new TaskOpinion(taskOpinion);
					taskClient.complete(taskId,opinion);
				}	
			}
		}else{
			taskClient.complete(taskId);
		}
	}
	/**
	 * Copies each master-table value whose key matches a form element name of the task's node into
	 * the given map. Elements with no matching key are skipped, and an empty element list adds
	 * nothing.
	 */
	private void buildTaskVariables(Map<String,Object> variables,long taskId,FormData formData){
		Task task=taskClient.getTask(taskId);
		ProcessDefinition process=processService.getProcessById(task.getProcessId());
		TaskNode taskNode=(TaskNode) process.getNode(task.getNodeName());
		List<FormElement> elements=taskNode.getFormElements();
		if(elements==null || elements.size()==0){
			return;
		}
		Map<String,Object> dataMap=formData.getMasterTable();
		for(FormElement element:elements){
			for(String fieldName:dataMap.keySet()){
				if(fieldName.equals(element.getName())){
					variables.put(fieldName,dataMap.get(fieldName));
					break;
				}
			}
		}
	}
	
	@Override
	public String getClickScript(String actionId) {
		StringBuffer sb=new StringBuffer();
		sb.append("dorado.MessageBox.confirm(\"真的要保存数据并完成当前任务吗？\",function(){\n");
		sb.append("view.id(\""+actionId+"\").execute(function(){\n");
		sb.append("dorado.MessageBox.alert(\"操作成功.\");\n");
		sb.append("if(window.parent && window.parent.closeProcessDialog){\n");
		sb.append("window.parent.closeProcessDialog("+toScriptLiteral(DoradoContext.getCurrent().getRequest().getParameter("type"))+");\n");
		sb.append("}\n");
		sb.append("});\n");
		sb.append("});\n");
		return sb.toString();
	}
	/**
	 * Numbers and true/false pass through unquoted, so "12" gives 12 and "x" gives "x"; null gives
	 * null.
	 */
	private String toScriptLiteral(String value){
		if(value==null){
			return "null";
		}
		if(value.matches("-?\\d+(\\.\\d+)?") || value.equals("true") || value.equals("false")){
			return value;
		}
		return "\""+StringEscapeUtils.escapeJavaScript(value)+"\"";
	}
}
