package com.brivavia.dorado.test;

import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.sql.DataSource;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.mock.web.MockServletConfig;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.XmlWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;

/**
 * The parts joined as the example host joins them (root context, dispatcher servlet on /dorado/*
 * and *.d), on mock requests and a fresh H2 database in memory.
 */
public class TestHost {
	private static int databases;
	private final MockServletContext servletContext = new MockServletContext();
	private final DispatcherServlet servlet = new DispatcherServlet();
	public final XmlWebApplicationContext root = new XmlWebApplicationContext();
	public final MockHttpSession session = new MockHttpSession(servletContext);
	public final ObjectMapper mapper = new ObjectMapper();
	public String loginUser;
	public MockHttpServletRequest lastRequest;

	public TestHost() throws Exception {
		System.setProperty("uflo.jdbc.url", "jdbc:h2:mem:test" + (++databases) + ";DB_CLOSE_DELAY=-1");
		root.setServletContext(servletContext);
		root.setConfigLocation("classpath*:META-INF/uflo/*-context.xml");
		root.refresh();
		servletContext.setAttribute(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, root);
		servlet.setContextConfigLocation("classpath*:META-INF/uflo/*-servlet.xml");
		servlet.init(new MockServletConfig(servletContext));
	}

	@SuppressWarnings("unchecked")
	public <T> T bean(String name) {
		return (T) root.getBean(name);
	}

	public JdbcTemplate jdbc() {
		return new JdbcTemplate(root.getBean(DataSource.class));
	}

	/** A request for "/dorado/..." or "/<view>.d", with its query string, as the login user. */
	public MockHttpServletResponse request(String method, String url, byte[] body) throws Exception {
		String path = StringUtils.substringBefore(url, "?");
		MockHttpServletRequest request = lastRequest = new MockHttpServletRequest(servletContext, method, path);
		request.setServletPath(path.endsWith(".d") ? path : "/dorado");
		request.setPathInfo(path.endsWith(".d") ? null : path.substring(7));
		// The query is parsed and decoded into parameters here by hand, and the request's query
		// string is never set, so getQueryString() on this request gives null, unlike a servlet
		// container, which gives the raw text after "?".
		for (String pair : StringUtils.split(StringUtils.substringAfter(url, "?"), "&")) {
			request.addParameter(StringUtils.substringBefore(pair, "="), URLDecoder.decode(StringUtils.substringAfter(pair, "="), "UTF-8"));
		}
		if (loginUser != null) {
			request.addParameter("loginUser", loginUser);
		}
		request.setContent(body);
		request.setSession(session);
		MockHttpServletResponse response = new MockHttpServletResponse();
		servlet.service(request, response);
		return response;
	}

	public JsonNode get(String url) throws Exception {
		return mapper.readTree(request("GET", url, null).getContentAsString());
	}

	/** A view-service call with a JSON body in which ' stands for ". */
	public JsonNode post(String body) throws Exception {
		return mapper.readTree(request("POST", "/dorado/view-service", body.replace('\'', '"').getBytes("UTF-8")).getContentAsString());
	}

	public JsonNode call(String service, Object... args) throws Exception {
		Map<String, Object> body = new LinkedHashMap<String, Object>();
		body.put("service", service);
		body.put("args", args);
		return mapper.readTree(request("POST", "/dorado/view-service", mapper.writeValueAsBytes(body)).getContentAsString());
	}
}
