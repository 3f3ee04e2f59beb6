/*
 * Builds a form page from a stored form's HTML and saves what the page posts back. onInit reads
 * formId, tableId and taskId from the request and loads the form and its table definition. It then
 * lets every component builder bean build components for the tags it supports, and fills the
 * dataset, the update action's parameter and the mapping dropdown. save, exposed to the page,
 * reloads the table definition and hands the posted row to the Action bean the button names, in
 * one transaction.
 */
package com.brivavia.uflo.form.view.common;

import com.brivavia.dorado.annotation.Expose;
import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.Component;
import com.brivavia.dorado.view.widget.HtmlContainer;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.client.service.TaskClient;
import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.action.Action;
import com.brivavia.uflo.form.action.FormData;
import com.brivavia.uflo.form.command.GetFormCommand;
import com.brivavia.uflo.form.command.GetTableDefinitionCommand;
import com.brivavia.uflo.form.controller.FormHolder;
import com.brivavia.uflo.form.model.Form;
import com.brivavia.uflo.form.model.MappingData;
import com.brivavia.uflo.form.model.MappingProvider;
import com.brivavia.uflo.form.model.MappingSource;
import com.brivavia.uflo.form.model.TableColumn;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.model.task.Task;
import com.brivavia.uflo.service.ProcessService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SessionFactory;
import org.htmlparser.Node;
import org.htmlparser.Parser;
import org.htmlparser.filters.NodeClassFilter;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.util.NodeList;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.util.SerializationUtils;

/**
 * The form page: builds the components of the form's HTML with the builder beans, and saves the
 * page's data through the action that its button names.
 */
@org.springframework.stereotype.Component(CommonPage.BEAN_ID)
public class CommonPage implements ApplicationContextAware {
	public static final String BEAN_ID="uflo.form.commonPage";
	@Autowired
	@Qualifier("uflo.commandService")
	private CommandService commandService;
	@Autowired
	@Qualifier("uflo.taskClient")
	private TaskClient taskClient;
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;
	@Autowired
	private SessionFactory sessionFactory;
	/**
	 * Set by Spring through setApplicationContext; it supplies the builders, the mapping providers
	 * and the action beans by name.
	 */
	private ApplicationContext applicationContext;
	
	public void onInit(View view) throws Exception{
		HttpServletRequest request=DoradoContext.getCurrent().getRequest();
		// A form already placed in FormHolder wins over formId and is cleared at once, so it
		// serves this one page only; otherwise formId must be a number.
		Form form=FormHolder.getForm();
		FormHolder.setForm(null);
		if(form==null){
			form=commandService.executeCommand(new GetFormCommand(Long.valueOf(request.getParameter("formId"))));
		}
		// The table arrives with its columns and slave tables loaded, which the loops below and
		// loadRow read after the command's session ends.
		TableDefinition table=commandService.executeCommand(new GetTableDefinitionCommand(Long.valueOf(request.getParameter("tableId"))));
		String html=(String)SerializationUtils.deserialize(form.getContent());
		
		Map<String,Boolean> mappingMap=new HashMap<String,Boolean>();
		Map<String,Collection<MappingData>> mappings=new HashMap<String,Collection<MappingData>>();
		// Only columns with a mapping source count. mappingMap keeps the column name as written,
		// while mappings uses lower case to match the row keys from queryRows: column LEVEL gives
		// mappingMap LEVEL and mappings level.
		for(TableColumn col:table.getColumns()){
			if(col.getMappingSource()!=null){
				mappingMap.put(col.getName(), true);
				mappings.put(col.getName().toLowerCase(), buildMappingData(col));
			}
		}
		Map<String,Component> map=new HashMap<String,Component>();
		Collection<AbstractComponentBuilder> builders=applicationContext.getBeansOfType(AbstractComponentBuilder.class).values();
		NodeList tags=Parser.createParser(html, "UTF-8").extractAllNodesThatMatch(new NodeClassFilter(TagNode.class));
		// Every tag is offered to every builder, so two builders that support one tag both build,
		// and the map collects their components across all tags.
		for(Node tag:tags.toNodeArray()){
			for(AbstractComponentBuilder builder:builders){
				if(builder.support((TagNode)tag)){
					builder.build((TagNode)tag, view, map, mappingMap, table);
				}
			}
		}
		((HtmlContainer)view.getComponent("formHtml")).setContent(html);
		view.getComponent(Constants.DATASET).set("data", loadRow(table, request.getParameter("taskId")));
		Map<String,Object> parameter=new HashMap<String,Object>();
		// These are raw request strings, null when absent; save turns them back into numbers with
		// toLong.
		for(String name:new String[]{"tableId","processId","taskId"}){
			parameter.put(name, request.getParameter(name));
		}
		view.getComponent(Constants.UPDATE_ACTION).set("parameter", parameter);
		view.getComponent(Constants.MAPPING_DROPDOWN).set("items", mappings);
	}
	
	/**
	 * A MappingProvider column names the provider bean; a custom one lists "key=label" pairs
	 * separated by commas.
	 */
	private Collection<MappingData> buildMappingData(TableColumn col){
		// A MappingProvider column's mapping is a bean name. For custom text "1=High, 2=Low", the
		// loop yields keys 1 and 2 with labels High and Low; a pair without = keeps the whole pair
		// as key with an empty label.
		if(col.getMappingSource()==MappingSource.MappingProvider){
			return applicationContext.getBean(col.getMapping(), MappingProvider.class).getMapping();
		}
		List<MappingData> list=new ArrayList<MappingData>();
		for(String pair:StringUtils.split(col.getMapping(), ",")){
			list.add(new MappingData(StringUtils.substringBefore(pair, "=").trim(), StringUtils.substringAfter(pair, "=").trim()));
		}
		return list;
	}
	
	/**
	 * On a task page, the business row of the task's process instance with its slave rows; else an
	 * empty row.
	 */
	private Map<String,Object> loadRow(final TableDefinition table,String taskId){
		// A null or empty taskId means there is no business row yet, so the page starts empty.
		if(StringUtils.isEmpty(taskId)){
			return new HashMap<String,Object>();
		}
		Task task=taskClient.getTask(Long.valueOf(taskId));
		// The task leads to its process instance, whose business id must parse as a long. That id
		// is both the master row's primary key and the value of the slave rows' master id column.
		final long businessId=Long.valueOf(processService.getProcessInstanceById(task.getProcessInstanceId()).getBusinessId());
		// doReturningWork runs the lambda with the session's JDBC connection inside the command.
		return commandService.executeCommand(context -> context.getSession().doReturningWork(connection -> {
			Map<String,Object> row=queryRows(connection, "select * from "+table.getName()+" where "+Constants.PRIMARY_KEY_COLUMN+"=?", businessId).get(0);
			// Only the first slave table is read, and its rows go under the slave property of the
			// master row.
			if(table.getSlaveTables().size()>0){
				row.put(Constants.SLAVE_PROPERTY, queryRows(connection, "select * from "+table.getSlaveTables().get(0).getName()+" where "+Constants.MASTER_ID+"=?", businessId));
			}
			return row;
		}));
	}
	
	/**
	 * Binds id as the only parameter and maps each row by column label. Labels are lower-cased,
	 * except the primary-key column, which in any case is stored under the constant's own
	 * spelling.
	 */
	private List<Map<String,Object>> queryRows(Connection connection,String sql,long id) throws SQLException{
		List<Map<String,Object>> rows=new ArrayList<Map<String,Object>>();
		PreparedStatement stmt=connection.prepareStatement(sql);
		try{
			stmt.setLong(1, id);
			ResultSet rs=stmt.executeQuery();
			ResultSetMetaData metaData=rs.getMetaData();
			while(rs.next()){
				Map<String,Object> row=new HashMap<String,Object>();
				for(int i=1;i<=metaData.getColumnCount();i++){
					String name=metaData.getColumnLabel(i);
					row.put(name.equalsIgnoreCase(Constants.PRIMARY_KEY_COLUMN)?Constants.PRIMARY_KEY_COLUMN:name.toLowerCase(), rs.getObject(i));
				}
				rows.add(row);
			}
		}finally{
			stmt.close();
		}
		return rows;
	}
	
	/**
	 * Runs the named action on the page's data in one transaction. The parameter holds action,
	 * tableId, processId, taskId, the dataSetTable row and the autoFormTaskProcess entity.
	 */
	@Expose
	@Transactional
	@SuppressWarnings("unchecked")
	public void save(Map<String,Object> parameter){
		// The action name from the page is a bean name, and the bean must implement Action.
		Action action=(Action)applicationContext.getBean((String)parameter.get("action"));
		FormData formData=new FormData();
		formData.setTable(commandService.executeCommand(new GetTableDefinitionCommand(toLong(parameter.get("tableId")))));
		formData.setProcessId(toLong(parameter.get("processId")));
		formData.setTaskId(toLong(parameter.get("taskId")));
		formData.setMasterTable((Map<String,Object>)parameter.get(Constants.DATASET));
		formData.setProcessData((Map<String,Object>)parameter.get(Constants.PROCESS_TASK_FORM));
		// Runs on the transaction's current session, so the action's writes commit together when
		// save returns and roll back on a runtime exception.
		action.execute(formData, sessionFactory.getCurrentSession());
	}
	
	private long toLong(Object value){
		// null or empty gives 0 and "42" gives 42; other text throws NumberFormatException.
		return value==null || value.toString().length()==0 ? 0 : Long.valueOf(value.toString());
	}
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext=applicationContext;
	}
}
