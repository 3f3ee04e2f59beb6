/*
 * Contract for a form button: a label and icon, a view setup hook, server-side work, and a client
 * click script.
 */
package com.brivavia.uflo.form.action;

import com.brivavia.dorado.view.View;

import org.hibernate.Session;

public interface Action {
	public String getName();
	public String getIcon();
	public void onViewInit(View view);
	public void execute(FormData formData,Session session);
	public String getClickScript(String actionId);
}
