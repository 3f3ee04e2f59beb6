/*
 * Process listener that acts only when a form-tagged process instance ends, marking that
 * instance's business row as completed in the form's own table. It reads the table definition id
 * from the instance's process variables, loads the TableDefinition through the context session,
 * and then runs a direct SQL update on that session's JDBC connection via doWork. processStart
 * does nothing.
 */
package com.brivavia.uflo.form.listener;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.env.Context;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.FormState;
import com.brivavia.uflo.model.ProcessInstance;
import com.brivavia.uflo.process.listener.ProcessListener;
import com.brivavia.uflo.service.ProcessService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.jdbc.Work;

public class FormProcessListener implements ProcessListener {
	private final Log log = LogFactory.getLog(this.getClass());
	private CommandService commandService;
	private ProcessService processService;
	
	public void processStart(ProcessInstance processInstance, Context context) {
		
	}

	public void processEnd(ProcessInstance processInstance, Context context) {
		String tag=processInstance.getTag();
		// Instances without the form tag, including those with an empty or null tag, are skipped.
		if(StringUtils.isEmpty(tag) || !tag.equals(Constants.UFLO_FORM_PROCESS_TAG)){
			return;
		}
		String businessId=processInstance.getBusinessId();
		// The value goes through toString and then Long.valueOf, so a stored number or a numeric
		// string both work.
		Object id=this.processService.getProcessVariable(Constants.TABLE_DEF_ID, processInstance.getId());
		// A missing variable or table definition only logs a warning and returns, without
		// throwing.
		if(id==null){
			log.warn("Uflo form process instance was not found table definition id variable.");
			return;
		}
		long tableId=Long.valueOf(id.toString());
		TableDefinition table=context.getSession().get(TableDefinition.class, tableId);
		if(table==null){
			log.warn("Table definition "+tableId+" is not exist.");
			return ;
		}
		// The table name is concatenated into the SQL because identifiers cannot be bound as
		// parameters, while the state value and key are bound.
		final String sql="update "+table.getName()+" set "+Constants.STATE_COLUMN+"=? where "+Constants.PRIMARY_KEY_COLUMN+"=?";
		// businessId must parse as a long; null or non-numeric throws NumberFormatException.
		final Object[] params=new Object[]{FormState.Completed.toString(),Long.valueOf(businessId)};
		context.getSession().doWork(new Work(){
			public void execute(Connection connection) throws SQLException {
				PreparedStatement stmt=connection.prepareStatement(sql);
				try{
					stmt.setString(1, params[0].toString());
					stmt.setLong(2, (Long)params[1]);
					stmt.execute();
				}finally{
					stmt.close();
				}
			}
		});
	}
	public CommandService getCommandService() {
		return commandService;
	}
	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
	public ProcessService getProcessService() {
		return processService;
	}
	public void setProcessService(ProcessService processService) {
		this.processService = processService;
	}
}
