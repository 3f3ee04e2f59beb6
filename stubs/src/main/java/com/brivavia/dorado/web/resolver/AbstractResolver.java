// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.web.resolver;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.AbstractController;

/** A URL handler in the dispatcher servlet's own context. */
public abstract class AbstractResolver extends AbstractController {
	protected final ObjectMapper mapper = new ObjectMapper();

	@Override
	protected ModelAndView handleRequestInternal(HttpServletRequest request, HttpServletResponse response) throws Exception {
		return doHandleRequest(request, response);
	}
	protected abstract ModelAndView doHandleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception;

	protected void writeJson(HttpServletResponse response, Object value) throws Exception {
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		mapper.writeValue(response.getOutputStream(), value);
	}
}
