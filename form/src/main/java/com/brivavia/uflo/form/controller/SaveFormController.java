/*
 * Saves a form from the request parameters content, name, id and tableId by running a
 * SaveFormCommand through the injected CommandService. It writes no response body and returns
 * null.
 */
package com.brivavia.uflo.form.controller;

import com.brivavia.dorado.web.resolver.AbstractResolver;
import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.form.command.SaveFormCommand;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

public class SaveFormController extends AbstractResolver {
	private CommandService commandService;

	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String content = request.getParameter("content");
		String name = request.getParameter("name");
		String id = request.getParameter("id");
		String tableId = request.getParameter("tableId");
		// tableId must parse as a long; a missing or non-numeric value throws
		// NumberFormatException. id is passed on as a raw string and may be null.
		this.commandService.executeCommand(new SaveFormCommand(Long
				.valueOf(tableId), content, name, id));
		return null;
	}

	public CommandService getCommandService() {
		return commandService;
	}

	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
}
