/*
 * Wraps a Hibernate detached criteria as a command that runs it in the context's session and
 * returns every matching row.
 */
package com.brivavia.uflo.designer.command;

import com.brivavia.uflo.command.Command;
import com.brivavia.uflo.env.Context;

import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

public class QueryListCommand implements Command<List<?>> {
	private DetachedCriteria detachedCriteria;
	public QueryListCommand(DetachedCriteria detachedCriteria){
		this.detachedCriteria=detachedCriteria;
	}
	/**
	 * The criteria is bound to a session only when execute runs, so one command instance can be
	 * executed again later.
	 */
	public List<?> execute(Context context) {
		return detachedCriteria.getExecutableCriteria(context.getSession()).list();
	}
}
