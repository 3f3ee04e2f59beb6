// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.service;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.query.HistoryTaskQuery;

public class HistoryService {
	private CommandService commandService;

	public HistoryTaskQuery createHistoryTaskQuery() {
		return new HistoryTaskQuery(commandService);
	}
	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
}
