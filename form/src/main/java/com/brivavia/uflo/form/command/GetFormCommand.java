/*
 * Loads one Form by id in the command's Hibernate session, giving null when no such row exists.
 */
package com.brivavia.uflo.form.command;

import com.brivavia.uflo.command.Command;
import com.brivavia.uflo.env.Context;
import com.brivavia.uflo.form.model.Form;

public class GetFormCommand implements Command<Form> {
	private long formId;

	public GetFormCommand(long formId) {
		this.formId = formId;
	}

	public Form execute(Context context) {
		return context.getSession().get(Form.class, formId);
	}
}
