/*
 * Collects every Action bean from the parent application context and writes the list as JSON
 * straight to the response body. Writing the body here replaces view rendering, so the method
 * returns no view.
 */
package com.brivavia.uflo.form.controller;

import com.brivavia.dorado.web.resolver.AbstractResolver;
import com.brivavia.uflo.form.action.Action;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.ModelAndView;

public class ListActionController extends AbstractResolver {

	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		List<List<String>> list=new ArrayList<List<String>>();
		// Beans are looked up in the parent context rather than this resolver's own context, and
		// each map key is the bean name.
		Map<String, Action> map=getApplicationContext().getParent().getBeansOfType(Action.class);
		// Each bean becomes a two-element list of display name then bean name, e.g.
		// [["Approve","approveAction"]].
		for(String name:map.keySet()){
			List<String> actions=new  ArrayList<String>();
			Action action=map.get(name);
			actions.add(action.getName());
			actions.add(name);
			list.add(actions);
		}
		ObjectMapper mapper = new ObjectMapper();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
			
		OutputStream out = response.getOutputStream();
		try {
			mapper.writeValue(out, list);
		} finally {
			out.flush();
			out.close();
		}
		
		// Returns null because the response body is already written and closed.
		return null;
	}

}
