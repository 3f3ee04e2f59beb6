// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.env;

import org.hibernate.Session;
import org.springframework.context.ApplicationContext;

public class Context {
	private final Session session;
	private final ApplicationContext applicationContext;

	public Context(Session session, ApplicationContext applicationContext) {
		this.session = session;
		this.applicationContext = applicationContext;
	}
	public Session getSession() {
		return session;
	}
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}
}
