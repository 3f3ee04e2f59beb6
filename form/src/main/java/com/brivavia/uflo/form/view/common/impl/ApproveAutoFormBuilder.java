/*
 * Turns an HTML table of class "ufloapproveform" into an approval AutoForm. build walks from the
 * table to its first row, that row's first cell and the cell's first div, whose id becomes both
 * the render target and the key in the shared component map. buildAutoForm reads processId and
 * taskId from the current request and loads the process definition and task through the injected
 * services. It lists the task node's form elements that no table column already covers, then adds
 * a full-width opinion field. Nothing is added when either parameter is empty or the div id is
 * already in the map.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.form.autoform.AutoForm;
import com.brivavia.dorado.view.widget.form.autoform.AutoFormElement;
import com.brivavia.dorado.view.widget.layout.CommonLayoutConstraint;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.client.service.TaskClient;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractComponentBuilder;
import com.brivavia.uflo.model.ProcessDefinition;
import com.brivavia.uflo.model.task.Task;
import com.brivavia.uflo.process.node.FormElement;
import com.brivavia.uflo.process.node.TaskNode;
import com.brivavia.uflo.process.security.Authority;
import com.brivavia.uflo.service.ProcessService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.TableColumn;
import org.htmlparser.tags.TableRow;
import org.htmlparser.tags.TableTag;
import org.htmlparser.util.NodeList;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("com.brivavia.uflo.form.view.common.ApproveAutoFormBuilder")
public class ApproveAutoFormBuilder extends AbstractComponentBuilder{
	
	/**
	 * Loads the task named by the request's taskId; the task's node name selects the task node
	 * inside the process definition.
	 */
	@Autowired
	@Qualifier("uflo.taskClient")
	private TaskClient taskClient;
	/**
	 * Loads the process definition whose nodes include the current task's node.
	 */
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;

	/**
	 * The class attribute must equal "ufloapproveform" exactly; a class list such as
	 * "ufloapproveform wide" does not match.
	 */
	public boolean support(TagNode node) {
		if(node instanceof TableTag){
			TableTag table=(TableTag)node;
			String css=table.getAttribute("class");
			if(css!=null && css.equals("ufloapproveform")){
				return true;
			}
		}
		return false;
	}
	public void build(TagNode node, View view,Map<String, com.brivavia.dorado.view.widget.Component> map,Map<String, Boolean> mappingMap, TableDefinition table) {
		TableTag tableTag=(TableTag)node;
		NodeList trList=tableTag.getChildren();
		if(trList.size()==0) return;
		Node trNode=null;
		// Only direct children are scanned and the first row wins; later rows, and later cells and
		// divs below, are ignored.
		for(int i=0;i<trList.size();i++){
			Node n=trList.elementAt(i);
			if(n!=null && n instanceof TableRow){
				trNode=n;
				break;
			}
		}
		if(trNode==null) return;
		NodeList tdList=trNode.getChildren();
		if(tdList.size()==0) return;
		TableColumn td=null;
		for(int i=0;i<tdList.size();i++){
			Node n=tdList.elementAt(i);
			if(n!=null && n instanceof TableColumn){
				td=(TableColumn)n;
				break;
			}
		}
		if(td==null) return;
		Div div=null;
		NodeList divList=td.getChildren();
		for(int i=0;i<divList.size();i++){
			Node n=divList.elementAt(i);
			if(n!=null && n instanceof Div){
				div=(Div)n;
				break;
			}
		}
		if(div==null)return;
		String id=div.getAttribute("id");
		if(StringUtils.isEmpty(id))return;
		HttpServletRequest request=DoradoContext.getCurrent().getRequest();
		// A div id already in the map means this target was built earlier, so no second form is
		// created.
		if(map.containsKey(id))return;
		AutoForm autoform=buildAutoForm(table, request.getParameter("processId"), request.getParameter("taskId"));
		if(autoform!=null){
			// The component id is a fixed constant, while the map key stays the div id.
			autoform.setId(Constants.PROCESS_TASK_FORM);
			autoform.setRenderOn("#"+id);
			autoform.setLabelWidth(110);
			view.addChild(autoform);
			map.put(id, autoform);			
		}
	}
	
	private AutoForm buildAutoForm(TableDefinition table,String processId,String taskId){
		// Without both ids there is no task node to read, so null is returned and build adds
		// nothing.
		if(StringUtils.isEmpty(processId)||StringUtils.isEmpty(taskId)){
			return null;
		}
		AutoForm form=new AutoForm();
		// Two equal-width columns; the opinion field added last spans both.
		form.setCols("*,*");
		// Long.valueOf throws NumberFormatException for a non-numeric parameter.
		ProcessDefinition process=processService.getProcessById(Long.valueOf(processId));
		Task task=taskClient.getTask(Long.valueOf(taskId));
		TaskNode taskNode=(TaskNode)process.getNode(task.getNodeName());
		List<com.brivavia.uflo.form.model.TableColumn> columns=table.getColumns();
		List<FormElement> formElements=taskNode.getFormElements();
		// only task form elements not already bound to a table column are added
		for(FormElement element:formElements){
			boolean exist=false;
			for(com.brivavia.uflo.form.model.TableColumn col:columns){
				// Names compare exactly and case-sensitively; e.g. columns amount and reason with
				// task elements amount and approver add only approver.
				if(col.getName().equals(element.getName())) {
					exist=true;
					break;
				}
			}
			if(!exist){
				AutoFormElement autoFormElement=new AutoFormElement();
				autoFormElement.setName(element.getName());
				autoFormElement.setLabel(element.getCaption());
				autoFormElement.setEditorType(element.getEditorType());
				// An element whose authority is Read is shown read-only; any other authority
				// leaves it editable.
				autoFormElement.setReadOnly(element.getAuthority().equals(Authority.Read));
				form.addElement(autoFormElement);				
			}
		}
		AutoFormElement formElement=new AutoFormElement();
		formElement.setName(Constants.TASK_OPINION);
		formElement.setLabel("任务处理意见");
		// A colSpan of 2 makes the opinion field fill a whole row of the two-column layout.
		formElement.setLayoutConstraint(buildLayoutConstraint("2", null));
		form.addElement(formElement);
		
		return form;
	}
	private CommonLayoutConstraint buildLayoutConstraint(String colSpan,String rowSpan){
		CommonLayoutConstraint commonLayoutConstraint=new CommonLayoutConstraint();
		// Empty or null spans are left out, so colSpan "2" with a null rowSpan yields a constraint
		// holding only colSpan.
		if(StringUtils.isNotEmpty(colSpan))commonLayoutConstraint.put("colSpan", colSpan);
		if(StringUtils.isNotEmpty(rowSpan))commonLayoutConstraint.put("rowSpan", rowSpan);
		return commonLayoutConstraint;
	}
}
