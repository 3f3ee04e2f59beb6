// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.web;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.manager.ViewConfig;
import com.brivavia.dorado.view.manager.ViewConfigManager;
import com.brivavia.dorado.web.resolver.AbstractResolver;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * Answers "/<view name>.d": creates the view from its file, calls its listener and writes the
 * component tree with the view-scope attributes as JSON.
 */
public class ViewResolver extends AbstractResolver {
	private final ViewConfigManager viewConfigManager = new ViewConfigManager();

	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String path = request.getServletPath() + StringUtils.defaultString(request.getPathInfo());
		String viewName = StringUtils.removeEnd(path.substring(path.lastIndexOf('/') + 1), ".d");
		ViewConfig config = viewConfigManager.getViewConfig(viewName);
		View view = config.createView();
		String listener = config.getListener();
		if (StringUtils.isNotEmpty(listener)) {
			String[] target = StringUtils.removeStart(listener, "spring:").split("#");
			Object bean = getApplicationContext().getBean(target[0]);
			Method method = ReflectionUtils.findMethod(bean.getClass(), target[1], View.class);
			ReflectionUtils.invokeMethod(method, bean, view);
		}
		Map<String, Object> result = view.toMap();
		result.put("attributes", DoradoContext.getCurrent().getViewAttributes());
		writeJson(response, result);
		return null;
	}
}
