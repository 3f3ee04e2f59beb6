/*
 * Turns a table of class "ufloapproveopinion" into a read-only grid listing history tasks, newest
 * end date first. build descends from the table to its first row, that row's first cell and the
 * cell's first div, whose id is the render target. It then needs a taskId request parameter to
 * load the task whose root process instance id drives the history query. The grid is filled
 * directly with the query result through setItems, not through a dataset.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.grid.DataColumn;
import com.brivavia.dorado.view.widget.grid.Grid;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.client.service.TaskClient;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractComponentBuilder;
import com.brivavia.uflo.model.HistoryTask;
import com.brivavia.uflo.model.task.Task;
import com.brivavia.uflo.query.HistoryTaskQuery;
import com.brivavia.uflo.service.HistoryService;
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

@Component("com.brivavia.uflo.form.view.common.impl.HistoryTaskBuilder")
public class HistoryTaskBuilder extends AbstractComponentBuilder {
	/**
	 * Creates the history task query that is filtered by root process instance.
	 */
	@Autowired
	@Qualifier("uflo.historyService")
	private HistoryService historyService;
	/**
	 * Loads the current task, whose root process instance id selects the history to show.
	 */
	@Autowired
	@Qualifier("uflo.taskClient")
	private TaskClient taskClient;
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;

	public boolean support(TagNode node) {
		if(node instanceof TableTag){
			TableTag table=(TableTag)node;
			String css=table.getAttribute("class");
			if(css!=null && css.equals("ufloapproveopinion")){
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
		// Only the first row among the table's direct children, that row's first cell and the
		// cell's first div are examined.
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
		String taskId=request.getParameter("taskId");
		// Without a taskId there is no task to start from, so no grid is added.
		if(StringUtils.isEmpty(taskId))return;
		Task task=taskClient.getTask(Long.valueOf(taskId));
		
		HistoryTaskQuery query=historyService.createHistoryTaskQuery();
		// Tasks are matched on the root process instance id, not on the current task's id, so
		// every history task recorded under that root is listed.
		query.rootProcessInstanceId(task.getRootProcessInstanceId());
		query.addOrderDesc("endDate");
		
		List<HistoryTask> hisTasks=query.list();
		Grid grid=new Grid();
		DataColumn nameCol=buildColumn("taskName", "任务名称");
		nameCol.setWidth("220");
		grid.addColumn(nameCol);
		DataColumn dateCol=buildColumn("endDate", "处理日期");
		dateCol.setWidth("180");
		dateCol.setDisplayFormat("Y-m-d H:i:s");
		grid.addColumn(dateCol);
		
		DataColumn assigneeCol=buildColumn("assignee", "处理人");
		assigneeCol.setWidth("120");
		grid.addColumn(assigneeCol);
		
		grid.addColumn(buildColumn("opinion", "处理意见"));
		grid.setItems(hisTasks);
		grid.setRenderOn("#"+id);
		grid.setHeight("200");
		grid.setReadOnly(true);
		view.addChild(grid);
	}
	
	/**
	 * Only name and caption are set; the caller adds widths and the date format where needed, and
	 * the opinion column keeps the default width.
	 */
	private DataColumn buildColumn(String name,String label){
		DataColumn col=new DataColumn();
		col.setName(name);
		col.setCaption(label);
		return col;
	}
}
