/*
 * Answers FormService by running each query as a command, so the session is open while entities
 * are read and only id-name pairs leave it.
 */
package com.brivavia.uflo.form.service.impl;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.form.model.Form;
import com.brivavia.uflo.form.model.FormInfo;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.model.TableInfo;
import com.brivavia.uflo.form.service.FormService;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.criterion.Restrictions;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Service;

@Service("uflo.form.formService")
public class FormServiceImpl implements FormService {
	@Autowired
	@Qualifier("uflo.commandService")
	private CommandService commandService;

	@SuppressWarnings("unchecked")
	public List<TableInfo> queryTableInfo() {
		// The lambda is the command, and its session lives only during executeCommand, so entities
		// are copied into TableInfo values here.
		return commandService.executeCommand(context -> {
			List<TableInfo> result = new ArrayList<TableInfo>();
			// The criteria sets no order, so the list follows whatever order the database returns.
			for (TableDefinition table : (List<TableDefinition>) context.getSession().createCriteria(TableDefinition.class).list()) {
				result.add(new TableInfo(table.getId(), table.getName()));
			}
			return result;
		});
	}

	@SuppressWarnings("unchecked")
	public List<FormInfo> queryFormInfos(final long tableId) {
		return commandService.executeCommand(context -> {
			List<FormInfo> result = new ArrayList<FormInfo>();
			// Matches the tableId property exactly; a table without forms gives an empty list.
			for (Form form : (List<Form>) context.getSession().createCriteria(Form.class).add(Restrictions.eq("tableId", tableId)).list()) {
				result.add(new FormInfo(form.getId(), form.getName()));
			}
			return result;
		});
	}
}
