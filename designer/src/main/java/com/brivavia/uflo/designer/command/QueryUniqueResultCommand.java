/*
 * Runs a detached criteria in the context's session and returns its single row, cast to the
 * caller's type.
 */
package com.brivavia.uflo.designer.command;

import com.brivavia.uflo.command.Command;
import com.brivavia.uflo.env.Context;

import org.hibernate.criterion.DetachedCriteria;

public class QueryUniqueResultCommand<T> implements Command<T> {
	private DetachedCriteria detachedCriteria;
	public QueryUniqueResultCommand(DetachedCriteria detachedCriteria){
		this.detachedCriteria=detachedCriteria;
	}
	@SuppressWarnings("unchecked")
	public T execute(Context context) {
		// Hibernate returns null when no row matches and throws when more than one does; a wrong T
		// surfaces as a ClassCastException where the caller uses the result.
		return (T)detachedCriteria.getExecutableCriteria(context.getSession()).uniqueResult();
	}
}
