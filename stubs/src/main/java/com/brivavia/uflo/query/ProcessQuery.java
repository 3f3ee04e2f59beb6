// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.query;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.model.ProcessDefinition;

public class ProcessQuery extends AbstractQuery<ProcessDefinition> {
	public ProcessQuery(CommandService commandService) {
		super(ProcessDefinition.class, commandService);
	}
}
