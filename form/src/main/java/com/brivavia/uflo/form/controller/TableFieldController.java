/*
 * Looks up a table definition by the tableId request parameter and writes it as JSON to the
 * response. The injected CommandService runs the GetTableDefinitionCommand.
 */
package com.brivavia.uflo.form.controller;

import com.brivavia.dorado.web.resolver.AbstractResolver;
import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.form.command.GetTableDefinitionCommand;
import com.brivavia.uflo.form.model.TableDefinition;

import java.io.OutputStream;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.ModelAndView;

public class TableFieldController extends AbstractResolver {
	private CommandService commandService;
	
	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String tableId= request.getParameter("tableId");
		// A null or empty tableId is rejected with a clear message; a non-numeric value still
		// fails afterwards in Long.valueOf with NumberFormatException.
		if(StringUtils.isEmpty(tableId)){
			throw new IllegalArgumentException("Table id can not be null.");
		}
		TableDefinition table=this.commandService.executeCommand(new GetTableDefinitionCommand(Long.valueOf(tableId)));
		ObjectMapper mapper = new ObjectMapper();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		
		OutputStream out = response.getOutputStream();
		try {
			// Jackson serializes the TableDefinition through its getters; a null result is written
			// as the JSON literal null.
			mapper.writeValue(out, table);
		} finally {
			// Flushing and closing in finally closes the stream even when serialization throws.
			out.flush();
			out.close();
		}
		return null;
	}
	
	public CommandService getCommandService() {
		return commandService;
	}

	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
}
