/*
 * Serves the process designer UI through Dorado exposed methods and data providers, turning the
 * graph XML it edits into deployable process files and back again. Graph XML passes through
 * convertService to a Process model and then to a file, which deployService sends to a remote
 * server or into an existing definition. Lists for the UI come from the Spring beans present in
 * the web context: handlers, listeners, calendar and assignee providers. Other lists come from the
 * process and form services.
 */
package com.brivavia.uflo.designer.view;

import com.brivavia.dorado.annotation.DataProvider;
import com.brivavia.dorado.annotation.Expose;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Criterion;
import com.brivavia.dorado.data.provider.Page;
import com.brivavia.dorado.data.provider.filter.SingleValueFilterCriterion;
import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.manager.ViewConfig;
import com.brivavia.dorado.view.manager.ViewConfigManager;
import com.brivavia.dorado.view.widget.HtmlContainer;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.console.controller.AssigneeInfo;
import com.brivavia.uflo.designer.controller.FileKeyManager;
import com.brivavia.uflo.designer.convert.ConvertService;
import com.brivavia.uflo.designer.deploy.DeployService;
import com.brivavia.uflo.designer.model.process.Process;
import com.brivavia.uflo.designer.security.model.ProcessEntry;
import com.brivavia.uflo.form.model.FormInfo;
import com.brivavia.uflo.form.model.TableInfo;
import com.brivavia.uflo.form.service.FormService;
import com.brivavia.uflo.model.ProcessDefinition;
import com.brivavia.uflo.process.assign.Assignee;
import com.brivavia.uflo.process.assign.AssigneeProvider;
import com.brivavia.uflo.process.assign.Entity;
import com.brivavia.uflo.process.assign.PageQuery;
import com.brivavia.uflo.process.handler.ActionHandler;
import com.brivavia.uflo.process.handler.AssignmentHandler;
import com.brivavia.uflo.process.handler.ConditionHandler;
import com.brivavia.uflo.process.handler.CountersignHandler;
import com.brivavia.uflo.process.handler.DecisionHandler;
import com.brivavia.uflo.process.handler.ForeachHandler;
import com.brivavia.uflo.process.handler.NodeEventHandler;
import com.brivavia.uflo.process.handler.ProcessEventHandler;
import com.brivavia.uflo.process.handler.ReminderHandler;
import com.brivavia.uflo.process.listener.TaskListener;
import com.brivavia.uflo.process.node.FormTemplateProvider;
import com.brivavia.uflo.process.node.reminder.CalendarInfo;
import com.brivavia.uflo.process.node.reminder.CalendarProvider;
import com.brivavia.uflo.query.ProcessQuery;
import com.brivavia.uflo.service.ProcessService;
import com.brivavia.uflo.utils.EnvironmentUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Controller;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.context.WebApplicationContext;

@Controller(UfloDesignerMaintain.BEAN_ID)
public class UfloDesignerMaintain {
	/**
	 * The bean name is used by the Controller annotation above, so the view can refer to this
	 * class by this constant.
	 */
	public static final String BEAN_ID="ufloDesignerMaintain";
	/**
	 * Conversion between the graph, model and file forms; every load, save and deploy path goes
	 * through it.
	 */
	@Autowired
	@Qualifier("uflo.designer.convertService")
	private ConvertService convertService;
	@Autowired
	@Qualifier("uflo.designer.deployService")
	private DeployService deployService;
	
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;
	
	@Autowired
	@Qualifier("uflo.form.formService")
	private FormService formService;
	
	@Autowired
	private ViewConfigManager viewConfigManager;
	
	/**
	 * Fills the processNodeList container only when the view declares it, then stores the deploy
	 * endpoint as the view attribute uflo_server_url.
	 */
	public void onInitView(View view){
		HtmlContainer htmlContainer=(HtmlContainer)view.getComponent("processNodeList");
		if(htmlContainer!=null){
			htmlContainer.setContent(buildProcessNodeHtml());
		}
		DoradoContext.getCurrent().setAttribute("view","uflo_server_url",buildDeployUrl());
	}
	
	@Expose
	public String deployProcess(Map<String,Object> data) throws Exception{
		// Both keys come from the client map; serverUrl is passed unchanged to the remote deploy.
		String graphData=(String)data.get("xmlData");
		String serverUrl=(String)data.get("serverUrl");
		Process process=convertService.graphToModel(graphData);
		File file=convertService.modelToUflo(process);
		// The stream is closed in finally so the file handle is released whether the deploy
		// returns or throws.
		FileInputStream fileInputStream =new FileInputStream(file);
		try{
			return deployService.remoteDeploy(fileInputStream, serverUrl);
		}finally{
			fileInputStream.close();
		}
	}
	
	@Expose
	public void updateProcess(Map<String,Object> data) throws Exception{
		String graphData=(String)data.get("xmlData");
		// Parsing through toString accepts both a number and a numeric string; a non-numeric value
		// throws NumberFormatException before any conversion starts.
		long processId=Long.valueOf(data.get("processId").toString());
		Process process=convertService.graphToModel(graphData);
		File file=convertService.modelToUflo(process);
		FileInputStream fileInputStream =new FileInputStream(file);
		try{
			// Unlike deployProcess this deploys locally against the given process id and returns
			// nothing.
			deployService.nativeDeploy(fileInputStream, processId);
		}finally{
			fileInputStream.close();
		}
	}
	
	@Expose
	public String loadGraphData(final String key) throws Exception{
		// FileKeyManager maps the client key to a file path; a null or empty result makes the
		// method return null without touching the file system.
		String fileKey=FileKeyManager.getFileKey(key);
		if(StringUtils.isNotEmpty(fileKey)){
			File file=new File(fileKey);
			FileInputStream fileInputStream=new FileInputStream(file);
			try{
				// The file is read as UTF-8, converted to a model and then to graph XML, the
				// reverse of the save path.
				String ufloXmlData=IOUtils.toString(fileInputStream,"UTF-8");
				Process process=convertService.ufloToModel(ufloXmlData);
				return convertService.modelToGraph(process);
			}finally{
				fileInputStream.close();
			}
		}
		return null;
	}
	
	@Expose
	public String saveDesignData(Map<String,Object> data) throws Exception{
		String graphData=(String)data.get("xmlData");
		Process process=convertService.graphToModel(graphData);
		File file=convertService.modelToUflo(process);
		// A random UUID names the session attribute, so several saves in one session do not
		// overwrite each other.
		String fileId=UUID.randomUUID().toString();
		
		// Only the absolute path is stored; the file itself stays where modelToUflo wrote it, and
		// the id returned is the handle the client holds.
		DoradoContext.getCurrent().getRequest().getSession().setAttribute(fileId, file.getAbsolutePath());
		return fileId;
	}
	
	private String buildProcessNodeHtml(){
		// The classpath resource is read whole as UTF-8; on an IOException the trace is printed
		// and null is returned, leaving the container content null.
		InputStream processNodeStream=getClass().getResourceAsStream("/dorado/resources/processNode.html");
		try {
			return IOUtils.toString(processNodeStream,"UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}finally{
			try {
				processNodeStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	private String buildDeployUrl(){
		HttpServletRequest request=DoradoContext.getCurrent().getRequest();
		// The URL is built from scheme, host, explicit port and context path, with the fixed
		// suffix /dorado/uflo/deploy.process; the port is always included, even a default one.
		return request.getScheme()+"://"+request.getServerName()+":"+request.getServerPort()+request.getContextPath()+"/dorado/uflo/deploy.process";
	}
	
	@DataProvider
	public void loadProcess(Page<ProcessDefinition> page) throws Exception{
		ProcessQuery query=processService.createProcessQuery();
		query.addOrderDesc("createDate");
		// Page numbers are 1-based, so the offset is (pageNo-1)*pageSize; page 3 with size 20
		// starts at row 40 and takes 20 rows, newest createDate first.
		query.page((page.getPageNo()-1)*page.getPageSize(), page.getPageSize());
		// The total count is set alongside the page so the grid can show how many pages exist.
		page.setEntityCount(query.count());
		page.setEntities(query.list());
	}
	
	@Expose
	public void deleteProcessDefinition(long processId) throws Exception{
		processService.deleteProcess(processId);
	}
	
	@Expose
	@Transactional
	public Map<String,Object> findProcessDefinitionXml(long processId) throws Exception{
		Map<String,Object> result=new HashMap<String, Object>();

		// An empty login user only adds the nologin flag; the XML is still loaded and returned.
		if(StringUtils.isEmpty(EnvironmentUtils.getEnvironment().getLoginUser())){
			result.put("nologin", true);
		}
		
		String ufloXmlData=convertService.findProcessDefinitionXml(processId);
		// The process id is passed along with the XML so the model can carry its ProcessEntry;
		// modifiable and addable are put in the result only when that entry exists.
		Process process=convertService.ufloToModel(ufloXmlData,processId);
		ProcessEntry processEntry=process.getProcessEntry();
		String graphXmlData=convertService.modelToGraph(process);
		result.put("data", graphXmlData);
		if(processEntry!=null){
			result.put("modifiable", processEntry.isModifiable());
			result.put("addable", processEntry.isAddable());
		}
		
		return result;
	}
	
	@Expose
	public Set<String> findHanderBean(String dataType,String property){
		WebApplicationContext context=DoradoContext.getAttachedWebApplicationContext();
		// For eventHandlerBean, every data type other than dataTypeProcess gets the node event
		// handler names.
		if(property.equals("eventHandlerBean")){
			if(dataType.equals("dataTypeProcess")){
				return context.getBeansOfType(ProcessEventHandler.class).keySet();
			}else{
				return context.getBeansOfType(NodeEventHandler.class).keySet();
			}
		}else if(property.equals("handlerBean")){
			// A handlerBean request with a data type not listed here falls through to the final
			// null, as does any unknown property.
			if(dataType.equals("dataTypeDecision")){
				return context.getBeansOfType(DecisionHandler.class).keySet();	
			}else if(dataType.equals("dataTypeConnection")){
				return context.getBeansOfType(ConditionHandler.class).keySet();	
			}else if(dataType.equals("dataTypeAction")){
				return context.getBeansOfType(ActionHandler.class).keySet();	
			}else if(dataType.equals("dataTypeForeach")){
				return context.getBeansOfType(ForeachHandler.class).keySet();	
			}
		}else if(property.equals("taskListenerBean")){
			return context.getBeansOfType(TaskListener.class).keySet();
		}else if(property.equals("formTemplate")){
			// formTemplate is the one case that returns each provider's template value, not bean
			// names; equal templates collapse into one entry in the set.
			Set<String> set=new HashSet<String>();
			for(FormTemplateProvider provider:context.getBeansOfType(FormTemplateProvider.class).values()){
				set.add(provider.getFormTemplate());
			}
			return set;
		}else if(property.equals("reminderHandlerBean")){
			return context.getBeansOfType(ReminderHandler.class).keySet();
		}else if(property.equals("assignmentHandlerBean")){
			return context.getBeansOfType(AssignmentHandler.class).keySet();
		}else if(property.equals("countersignHandler")){
			return context.getBeansOfType(CountersignHandler.class).keySet();
		}
		return null;
	}
	
	@DataProvider
	public List<CalendarInfo> findCalendarInfos(){
		List<CalendarInfo> result=new ArrayList<CalendarInfo>();
		Collection<CalendarProvider> calendarProviderList=DoradoContext.getAttachedWebApplicationContext().getBeansOfType(CalendarProvider.class).values();
		for(CalendarProvider calendarProvider:calendarProviderList){
			List<CalendarInfo> calendarInfoList=calendarProvider.getCalendarInfos();
			if(calendarInfoList!=null && calendarInfoList.size()>0){
				result.addAll(calendarInfoList);
			}
		}
		return result;
	}
	
	@DataProvider
	public List<AssigneeInfo> findAssigneeInfos(){
		Map<String,AssigneeProvider> assigneeProviderMap=DoradoContext.getAttachedWebApplicationContext().getBeansOfType(AssigneeProvider.class);
		List<AssigneeInfo> result=new ArrayList<AssigneeInfo>();
		for(Map.Entry<String,AssigneeProvider> entry:assigneeProviderMap.entrySet()){
			AssigneeProvider assigneeProvider=entry.getValue();
			if(!assigneeProvider.disable()){
				AssigneeInfo info=new AssigneeInfo();
				info.setName(assigneeProvider.getName());
				info.setTree(assigneeProvider.isTree());
				info.setProviderId(entry.getKey());
				result.add(info);
			}
		}
		return result;
	}
	
	@DataProvider
	public void loadGridAssignees(Page<Assignee> page,String providerId,String parentId) throws Exception{
		// The provider fills the PageQuery in place with the result and the record count, which
		// are then copied into the Dorado page.
		PageQuery<Entity> pageQuery=new PageQuery<Entity>(page.getPageNo(), page.getPageSize());
		getAssigneeProvider(providerId).queryEntities(pageQuery, parentId);
		List<Assignee> assignees=buildAssignees(pageQuery.getResult(),providerId);
		page.setEntityCount(pageQuery.getRecordCount());
		page.setEntities(assignees);
	}
	
	@DataProvider
	public void loadGridAssignees(Page<Assignee> page,Criteria criteria,Map<String,Object> parameter) throws Exception{
		PageQuery<Entity> pageQuery=new PageQuery<Entity>(page.getPageNo(), page.getPageSize());
		if(criteria!=null){
			List<Criterion> list=criteria.getCriterions();
			String id=null;
			String name=null;
			for(Criterion c:list){
				// Only single-value filters on id or name are used; other criteria and properties
				// are skipped.
				if(!(c instanceof SingleValueFilterCriterion)){
					continue;
				}
				SingleValueFilterCriterion sc=(SingleValueFilterCriterion)c;
				String property=sc.getProperty();
				if(property.equals("id")){
					id=(String)sc.getValue();
				}
				if(property.equals("name")){
					name=(String)sc.getValue();
				}
			}
			
			// When criteria is present an Entity filter is always set, even if neither id nor name
			// was found and both stay null.
			Entity queryParameter=new Entity(id, name);
			pageQuery.setQueryParameter(queryParameter);
		}
		String providerId=(String)parameter.get("providerId");
		String parentId=(String)parameter.get("parentId");
		getAssigneeProvider(providerId).queryEntities(pageQuery, parentId);
		List<Assignee> assignees=buildAssignees(pageQuery.getResult(),providerId);
		page.setEntityCount(pageQuery.getRecordCount());
		page.setEntities(assignees);
	}
	
	@DataProvider
	public List<Assignee> laodTreeAssignees(String providerId,String parentId) throws Exception{
		// Tree nodes are fetched as page 1 with size 1000 instead of following a client page.
		PageQuery<Entity> pageQuery=new PageQuery<Entity>(1, 1000);
		getAssigneeProvider(providerId).queryEntities(pageQuery, parentId);
		return buildAssignees(pageQuery.getResult(),providerId);
	}
	
	@DataProvider
	public List<Assignee> loadTreeAssignees(Map<String,Object> parameter) throws Exception{
		String providerId=(String)parameter.get("providerId");
		String parentId=(String)parameter.get("parentId");
		String name=(String)parameter.get("name");
		PageQuery<Entity> pageQuery=new PageQuery<Entity>(1, 1000);
		// A name filter is used as both the id and the name of the query entity, so the provider
		// sees the same text in both fields.
		if(name!=null){
			Entity queryParameter=new Entity(name, name);
			pageQuery.setQueryParameter(queryParameter);
		}
		getAssigneeProvider(providerId).queryEntities(pageQuery, parentId);
		return buildAssignees(pageQuery.getResult(),providerId);
	}
	
	@DataProvider
	public List<TableInfo> loadTableInfo(){
		return formService.queryTableInfo();
	}
	
	@DataProvider
	public List<FormInfo> loadFormInfos(long tableId){
		return formService.queryFormInfos(tableId);
	}
	
	/**
	 * Copies id, name and chosen from each entity and stamps every assignee with the provider id;
	 * a null collection gives an empty list.
	 */
	private List<Assignee> buildAssignees(Collection<Entity> entities,String providerId){
		List<Assignee> assignees=new ArrayList<Assignee>();
		if(entities!=null){
			for(Entity entity:entities){
				Assignee assignee=new Assignee();
				assignee.setId(entity.getId());
				assignee.setName(entity.getName());
				assignee.setProviderId(providerId);
				assignee.setChosen(entity.isChosen());
				assignees.add(assignee);
			}	
		}
		return assignees;
	}
	
	private AssigneeProvider getAssigneeProvider(String providerId){
		// The provider is looked up by bean name in the web context; a name with no matching bean
		// gives null.
		return DoradoContext.getAttachedWebApplicationContext().getBeansOfType(AssigneeProvider.class).get(providerId);
	}
	
	/**
	 * Caches the ViewConfig as a context attribute keyed by view name, so the manager is asked
	 * only when no config is stored under that name.
	 */
	public ViewConfig getViewConfig(DoradoContext context,String viewName)throws Exception{
		ViewConfig viewConfig=(ViewConfig)context.getAttribute(viewName);
		if(viewConfig==null){
			viewConfig=viewConfigManager.getViewConfig(viewName);
			context.setAttribute(viewName, viewConfig);
		}
		return viewConfig;
	}
}
