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
 * Answers "/<view name>.d": creates the view from its file, or from the config that the listener's
 * bean gives by getViewConfig(context, viewName) where it has that method, calls its listener and
 * writes the component tree with the view-scope attributes as JSON.
 */
public class ViewResolver extends AbstractResolver {
	private final ViewConfigManager viewConfigManager = new ViewConfigManager();

	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String path = request.getServletPath() + StringUtils.defaultString(request.getPathInfo());
		String viewName = StringUtils.removeEnd(path.substring(path.lastIndexOf('/') + 1), ".d");
		ViewConfig config = viewConfigManager.getViewConfig(viewName);
		String listener = StringUtils.defaultString(config.getListener());
		String[] target = StringUtils.removeStart(listener, "spring:").split("#");
		Object bean = listener.isEmpty() ? null : getApplicationContext().getBean(target[0]);
		Method getter = bean == null ? null : ReflectionUtils.findMethod(bean.getClass(), "getViewConfig", DoradoContext.class, String.class);
		if (getter != null) {
			config = (ViewConfig) ReflectionUtils.invokeMethod(getter, bean, DoradoContext.getCurrent(), viewName);
		}
		View view = config.createView();
		if (bean != null) {
			Method method = ReflectionUtils.findMethod(bean.getClass(), target[1], View.class);
			ReflectionUtils.invokeMethod(method, bean, view);
		}
		Map<String, Object> result = view.toMap();
		result.put("attributes", DoradoContext.getCurrent().getViewAttributes());
		writeJson(response, result);
		return null;
	}
}
