/*
 * Loads a form whose id is the last path segment of the request URI, stores it in the per-thread
 * FormHolder, and forwards to a common page view with the form's table id as a query parameter.
 * The injected CommandService must be set before any request arrives, because it runs the
 * GetFormCommand that loads the form.
 */
package com.brivavia.uflo.form.controller;

import com.brivavia.dorado.web.resolver.AbstractResolver;
import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.form.command.GetFormCommand;
import com.brivavia.uflo.form.model.Form;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.view.InternalResourceView;

public class DispatchFormPathController extends AbstractResolver {
	private CommandService commandService;
	@Override
	protected ModelAndView doHandleRequest(final HttpServletRequest request,	HttpServletResponse response) throws Exception {
		String uri = request.getRequestURI();
		// Takes the text after the last slash, so "/form/42" yields "42"; with no slash,
		// lastIndexOf gives -1 and the whole URI is used.
		String id = uri.substring(uri.lastIndexOf('/') + 1);
		long formId = 0;
		// A non-numeric segment becomes an IllegalArgumentException whose message names the bad
		// id.
		try {
			formId = Long.valueOf(id);			
		} catch (NumberFormatException ex) {
			throw new IllegalArgumentException("Bad request," + id
					+ " is not a valid form id.");
		}
		
		Form form = this.commandService.executeCommand(new GetFormCommand(formId));
		if(form==null){
			throw new IllegalArgumentException("Form "+formId+" is not exist!");
		}
		
		long tableId=form.getTableId();
		// A server-side forward runs on the same thread, so the page it reaches can read this form
		// through FormHolder.getForm.
		FormHolder.setForm(form);
		
		String url = "/com.brivavia.uflo.form.view.common.CommonPage.d?tableId="+tableId;
		ModelAndView modelAndView = new ModelAndView();
		modelAndView.setView(new InternalResourceView(url));
		return modelAndView;
	}
	
	public CommandService getCommandService() {
		return commandService;
	}

	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
}
