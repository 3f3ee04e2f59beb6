package com.brivavia.uflo.example;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.springframework.web.context.ContextLoaderListener;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The example web host: Jetty on 127.0.0.1 (port: system property uflo.port, default 8080), a
 * root Spring context of the parts' context files and the stand-ins' host context, and Spring's
 * DispatcherServlet on /dorado/* and *.d with the resolvers and the framework endpoints.
 */
public class ExampleHost {
	public static final String ROOT_CONTEXT = "classpath*:META-INF/uflo/*-context.xml";
	public static final String SERVLET_CONTEXT = "classpath*:META-INF/uflo/*-servlet.xml";

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		// Only the local machine can reach the host.
		connector.setHost("127.0.0.1");
		// A missing or non-numeric uflo.port system property falls back to 8080.
		connector.setPort(Integer.getInteger("uflo.port", 8080));
		server.addConnector(connector);

		ServletContextHandler handler = new ServletContextHandler(ServletContextHandler.SESSIONS);
		handler.setInitParameter("contextConfigLocation", ROOT_CONTEXT);
		handler.addEventListener(new ContextLoaderListener());
		ServletHolder dispatcher = new ServletHolder("dorado", DispatcherServlet.class);
		dispatcher.setInitParameter("contextConfigLocation", SERVLET_CONTEXT);
		handler.addServlet(dispatcher, "/dorado/*");
		// The same holder is mapped twice, so both patterns reach one DispatcherServlet instance.
		handler.addServlet(dispatcher, "*.d");
		server.setHandler(handler);
		server.start();
		// Blocks main until the server stops.
		server.join();
	}
}
