/*
 * Creates or updates one UFLO_FORM row inside the command's session and returns the saved form.
 */
package com.brivavia.uflo.form.command;

import com.brivavia.uflo.command.Command;
import com.brivavia.uflo.env.Context;
import com.brivavia.uflo.form.model.Form;
import com.brivavia.uflo.utils.IDGenerator;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.SerializationUtils;

/**
 * An empty id saves a new form; otherwise that form is updated.
 */
public class SaveFormCommand implements Command<Form> {
	private long tableId;
	private String content;
	private String name;
	private String id;

	public SaveFormCommand(long tableId, String content, String name, String id) {
		this.tableId = tableId;
		this.content = content;
		this.name = name;
		this.id = id;
	}

	public Form execute(Context context) {
		Form form;
		if (StringUtils.isEmpty(id)) {
			form = new Form();
			// A new form takes the next IDGenerator id, since Form's id mapping generates none.
			form.setId(IDGenerator.getInstance().nextId());
		} else {
			form = context.getSession().get(Form.class, Long.valueOf(id));
		}
		form.setTableId(tableId);
		form.setName(name);
		// The HTML string is stored as serialized bytes; CommonPage.onInit deserializes it back to
		// a String.
		form.setContent(SerializationUtils.serialize(content));
		context.getSession().saveOrUpdate(form);
		return form;
	}
}
