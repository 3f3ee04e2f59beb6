/*
 * Writes a submitted form's master row and its detail rows through the Hibernate session's JDBC
 * connection. saveFormData picks insert or update from the ID_ entry. It builds positional SQL
 * from the table definition's columns while filling a parameter list in the same order, runs it,
 * and then saves the detail rows under the master id. The master id comes back as a string for the
 * subclasses. Column values are looked up by lower-cased column name.
 */
package com.brivavia.uflo.form.action.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.action.Action;
import com.brivavia.uflo.form.action.FormData;
import com.brivavia.uflo.form.model.TableColumn;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.FormState;
import com.brivavia.uflo.utils.EnvironmentUtils;
import com.brivavia.uflo.utils.IDGenerator;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.jdbc.Work;

public class SaveFormDataAction implements Action {
	@Override
	public String getName() {
		return "保存数据";
	}
	@Override
	public String getIcon() {
		return "url(skin>common/icons.gif) -140px -20px";
	}
	@Override
	public void onViewInit(View view) {
	}
	@Override
	public void execute(final FormData formData,Session session) {
		saveFormData(formData, session);
	}
	protected String saveFormData(final FormData formData,Session session){
		// A one-element array carries the id out of the anonymous Work, which can only capture
		// final locals.
		final String[] returnValues=new String[1];
		session.doWork(new Work() {
			
			@Override
			public void execute(Connection connection) throws SQLException {
				Map<String,Object> map=formData.getMasterTable();
				TableDefinition table=formData.getTable();
				String sql=null;
				List<Object> params=new ArrayList<Object>();
				Object primaryKeyValue=map.get(Constants.PRIMARY_KEY_COLUMN);
				// A null or "0" id means a new row: a fresh id is generated and added first so it
				// lines up with the leading ID_ placeholder.
				if(primaryKeyValue==null || primaryKeyValue.toString().equals("0")){
					primaryKeyValue=IDGenerator.getInstance().nextId();
					params.add(primaryKeyValue);
					sql=buildInsertSql(table,params,map,null);
				}else{
					sql=buildUpdateSql(table, params, map);
				}
				// On insert this is the generated id; on update it is the submitted one.
				returnValues[0]=primaryKeyValue.toString();
				PreparedStatement stmt=connection.prepareStatement(sql);
				try{
					for(int i=1;i<params.size()+1;i++){
						stmt.setObject(i, params.get(i-1));
					}
					stmt.execute();
				}finally{
					stmt.close();
				}
				// Detail rows are saved only after the master statement has run, on the same
				// connection.
				saveSlaveTableData(connection, map, table, primaryKeyValue);
			}
		});
		return returnValues[0];
	}
	
	/**
	 * Uses only the first detail table definition. Each map in the collection under SLAVE_PROPERTY
	 * is inserted or updated by the same null-or-"0" rule. Nothing is written when there are no
	 * detail definitions or the entry is missing or empty.
	 */
	private void saveSlaveTableData(Connection connection,Map<String,Object> map,TableDefinition table,Object masterPrimaryKeyValue) throws SQLException{
		List<TableDefinition> children=table.getSlaveTables();
		Object slaves=map.get(Constants.SLAVE_PROPERTY);
		if(children!=null && children.size()!=0 && slaves!=null){
			@SuppressWarnings("unchecked")
			Collection<Map<String, Object>> coll=(Collection<Map<String, Object>>) slaves;
			if(coll.size()==0){
				return;
			}
			TableDefinition slave=children.get(0);//暂时一个字表
			for(Map<String,Object> child:coll){
				Object keyValue=child.get(Constants.PRIMARY_KEY_COLUMN);
				List<Object> values=new ArrayList<Object>();
				String sql=null;
				if(keyValue==null || keyValue.toString().equals("0")){
					keyValue=IDGenerator.getInstance().nextId();
					values.add(keyValue);
					// New detail rows get the master id as MASTER_ID_; Long.valueOf needs that
					// id's string form to be numeric.
					sql=buildInsertSql(slave,values,child,Long.valueOf(masterPrimaryKeyValue.toString()));
				}else{
					sql=buildUpdateSql(slave, values, child);
				}
				PreparedStatement stmt=connection.prepareStatement(sql);
				try{
					for(int i=1;i<values.size()+1;i++){
						stmt.setObject(i, values.get(i-1));
					}
					stmt.execute();
				}finally{
					stmt.close();
				}
			}
		}
	}
	/**
	 * Sets every defined column and matches on ID_. Columns A and B give "update T set  A=? , B=?
	 * where ID_=?" with params a, b and the id. The fixed STATE_ and PROCESS_PROMOTER_ columns are
	 * not touched.
	 */
	private String buildUpdateSql(TableDefinition table, List<Object> params,Map<String,Object> map){
		StringBuffer sb=new StringBuffer();
		sb.append("update "+table.getName()+" set ");
		int i=0;
		for(TableColumn col:table.getColumns()){
			i++;
			sb.append(" "+col.getName()+"=? ");
			params.add(map.get(col.getName().toLowerCase()));
			if(i<table.getColumns().size()){
				sb.append(",");
			}
		}
		sb.append(" where "+Constants.PRIMARY_KEY_COLUMN+"=?");
		params.add(map.get(Constants.PRIMARY_KEY_COLUMN));
		return sb.toString();
	}
	/**
	 * The column order is ID_, then MASTER_ID_ for a detail row or PROCESS_PROMOTER_ (the login
	 * user) for a master row, then the defined columns, then STATE_ as InProgress. The caller must
	 * already have put the id in params. For master table T with column A this gives "insert into
	 * T(ID_,PROCESS_PROMOTER_,A,STATE_) values(?,?,?,?)".
	 */
	private String buildInsertSql(TableDefinition table, List<Object> params,Map<String,Object> map,Long masterId){
		StringBuffer sb=new StringBuffer();
		StringBuffer values=new StringBuffer();
		sb.append("insert into "+table.getName()+"(");
		sb.append(Constants.PRIMARY_KEY_COLUMN+",");
		values.append("?,");
		if(masterId!=null){
			values.append("?,");
			sb.append(Constants.MASTER_ID+",");
			params.add(masterId);
		}else{
			sb.append(Constants.PROCESS_PROMOTER+",");
			values.append("?,");
			params.add(EnvironmentUtils.getEnvironment().getLoginUser());
		}
		
		
		for(TableColumn col:table.getColumns()){
			sb.append(col.getName());
			params.add(map.get(col.getName().toLowerCase()));
			values.append("?");
			sb.append(",");
			values.append(",");
		}
		sb.append(Constants.STATE_COLUMN);
		sb.append(")");
		values.append("?");
		params.add(FormState.InProgress.toString());
		return sb.toString()+" values("+values.toString()+")";
	}
	
	@Override
	public String getClickScript(String actionId) {
		return null;
	}
}
