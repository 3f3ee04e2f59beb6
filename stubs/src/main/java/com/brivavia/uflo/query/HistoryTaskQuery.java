// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.query;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.model.HistoryTask;

import org.hibernate.criterion.Restrictions;

public class HistoryTaskQuery extends AbstractQuery<HistoryTask> {
	public HistoryTaskQuery(CommandService commandService) {
		super(HistoryTask.class, commandService);
	}
	public HistoryTaskQuery rootProcessInstanceId(long rootProcessInstanceId) {
		add(Restrictions.eq("rootProcessInstanceId", rootProcessInstanceId));
		return this;
	}
}
