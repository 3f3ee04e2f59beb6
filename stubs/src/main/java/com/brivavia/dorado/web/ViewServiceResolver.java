// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.web;

import com.brivavia.dorado.annotation.DataProvider;
import com.brivavia.dorado.annotation.Expose;
import com.brivavia.dorado.data.provider.Criteria;
import com.brivavia.dorado.data.provider.Page;
import com.brivavia.dorado.data.provider.filter.SingleValueFilterCriterion;
import com.brivavia.dorado.web.resolver.AbstractResolver;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.JsonNode;
import org.springframework.aop.support.AopUtils;
import org.springframework.web.servlet.ModelAndView;

/**
 * The view-service endpoint. A POST body such as
 * {"service":"bean#method","args":[...],"pageNo":1,"pageSize":10,"filters":{"id":"u1"}} calls that
 * @Expose or @DataProvider method on the Spring bean, through its proxy. A Page parameter is built
 * from pageNo/pageSize and a Criteria parameter from the filters; the other parameters take the
 * args in order. The answer is the result as JSON, or a Page as its entities and entity count.
 */
public class ViewServiceResolver extends AbstractResolver {
	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		JsonNode body = mapper.readTree(request.getInputStream());
		String[] service = body.path("service").getTextValue().split("#");
		JsonNode args = body.path("args");
		Object bean = getApplicationContext().getBean(service[0]);
		Method method = findMethod(AopUtils.getTargetClass(bean), service[1], args.size());
		Page<Object> page = null;
		List<Object> values = new ArrayList<Object>();
		int arg = 0;
		for (Class<?> type : method.getParameterTypes()) {
			if (type == Page.class) {
				page = new Page<Object>(body.path("pageSize").getValueAsInt(10), body.path("pageNo").getValueAsInt(1));
				values.add(page);
			} else if (type == Criteria.class) {
				values.add(buildCriteria(body.get("filters")));
			} else {
				values.add(mapper.readValue(args.get(arg++), type));
			}
		}
		Object result;
		try {
			result = method.invoke(bean, values.toArray());
		} catch (InvocationTargetException e) {
			throw (Exception) e.getTargetException();
		}
		if (page != null) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("entities", page.getEntities());
			map.put("entityCount", page.getEntityCount());
			result = map;
		}
		writeJson(response, result);
		return null;
	}
	private Method findMethod(Class<?> type, String name, int argCount) {
		for (Method method : type.getMethods()) {
			if (method.getName().equals(name) && (method.isAnnotationPresent(Expose.class) || method.isAnnotationPresent(DataProvider.class))) {
				int count = 0;
				for (Class<?> parameterType : method.getParameterTypes()) {
					count += parameterType == Page.class || parameterType == Criteria.class ? 0 : 1;
				}
				if (count == argCount) {
					return method;
				}
			}
		}
		throw new IllegalArgumentException("No exposed method " + name + " with " + argCount + " arguments.");
	}
	private Criteria buildCriteria(JsonNode filters) {
		if (filters == null) {
			return null;
		}
		Criteria criteria = new Criteria();
		for (Iterator<String> it = filters.getFieldNames(); it.hasNext();) {
			String property = it.next();
			criteria.getCriterions().add(new SingleValueFilterCriterion(property, filters.get(property).getTextValue()));
		}
		return criteria;
	}
}
