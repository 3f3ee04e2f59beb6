// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.web;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * The context of the current request: attributes by scope ("view", "request", "session"; "request"
 * when none is named) and the root web application context.
 */
public class DoradoContext {
	public static final String VIEW = "view";
	private static final String VIEW_ATTRIBUTES = DoradoContext.class.getName() + ".view";
	private final HttpServletRequest request;

	private DoradoContext(HttpServletRequest request) {
		this.request = request;
	}
	public static DoradoContext getCurrent() {
		return new DoradoContext(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
	}
	public static WebApplicationContext getAttachedWebApplicationContext() {
		return WebApplicationContextUtils.getRequiredWebApplicationContext(getCurrent().getRequest().getServletContext());
	}
	public HttpServletRequest getRequest() {
		return request;
	}
	@SuppressWarnings("unchecked")
	public Map<String, Object> getViewAttributes() {
		Map<String, Object> map = (Map<String, Object>) request.getAttribute(VIEW_ATTRIBUTES);
		if (map == null) {
			map = new HashMap<String, Object>();
			request.setAttribute(VIEW_ATTRIBUTES, map);
		}
		return map;
	}
	public void setAttribute(String scope, String key, Object value) {
		if (VIEW.equals(scope)) {
			getViewAttributes().put(key, value);
		} else if ("session".equals(scope)) {
			request.getSession().setAttribute(key, value);
		} else {
			request.setAttribute(key, value);
		}
	}
	public void setAttribute(String key, Object value) {
		setAttribute("request", key, value);
	}
	public Object getAttribute(String key) {
		Object value = getViewAttributes().get(key);
		if (value == null) {
			value = request.getAttribute(key);
		}
		if (value == null && request.getSession(false) != null) {
			value = request.getSession(false).getAttribute(key);
		}
		return value;
	}
}
