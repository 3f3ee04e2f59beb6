// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.query;

import com.brivavia.uflo.command.CommandService;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;

/** A criteria query over one engine record kind: restrictions, orders and a page. */
public abstract class AbstractQuery<T> {
	private final Class<T> type;
	private final CommandService commandService;
	private final List<Criterion> restrictions = new ArrayList<Criterion>();
	private final List<Order> orders = new ArrayList<Order>();
	private int firstResult;
	private int maxResults;

	protected AbstractQuery(Class<T> type, CommandService commandService) {
		this.type = type;
		this.commandService = commandService;
	}
	protected void add(Criterion restriction) {
		restrictions.add(restriction);
	}
	public void addOrderDesc(String property) {
		orders.add(Order.desc(property));
	}
	public void page(int firstResult, int maxResults) {
		this.firstResult = firstResult;
		this.maxResults = maxResults;
	}
	public int count() {
		return commandService.executeCommand(context -> ((Number) build(context.getSession()).setProjection(Projections.rowCount()).uniqueResult()).intValue());
	}
	@SuppressWarnings("unchecked")
	public List<T> list() {
		return commandService.executeCommand(context -> {
			Criteria criteria = build(context.getSession());
			orders.forEach(criteria::addOrder);
			if (maxResults > 0) {
				criteria.setFirstResult(firstResult).setMaxResults(maxResults);
			}
			return (List<T>) criteria.list();
		});
	}
	private Criteria build(Session session) {
		Criteria criteria = session.createCriteria(type);
		restrictions.forEach(criteria::add);
		return criteria;
	}
}
