// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.command;

import com.brivavia.uflo.env.Context;

import org.hibernate.SessionFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Runs a command on the current Spring-managed Hibernate session, joining an open transaction,
 * else in its own.
 */
public class CommandService implements ApplicationContextAware {
	private SessionFactory sessionFactory;
	private TransactionTemplate transactionTemplate;
	private ApplicationContext applicationContext;

	public <T> T executeCommand(final Command<T> command) {
		return transactionTemplate.execute(status -> command.execute(new Context(sessionFactory.getCurrentSession(), applicationContext)));
	}
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
	}
	public void setTransactionManager(PlatformTransactionManager transactionManager) {
		this.transactionTemplate = new TransactionTemplate(transactionManager);
	}
	public void setApplicationContext(ApplicationContext applicationContext) {
		this.applicationContext = applicationContext;
	}
}
