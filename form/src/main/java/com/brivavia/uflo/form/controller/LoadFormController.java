/*
 * Returns a form's stored content, name and id as a JSON object, selected by the formId request
 * parameter. If formId is missing or empty, it writes the JSON string "" instead. The content is
 * held as Java-serialized bytes and is turned back into a String before output.
 */
package com.brivavia.uflo.form.controller;

import com.brivavia.dorado.web.resolver.AbstractResolver;
import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.form.command.GetFormCommand;
import com.brivavia.uflo.form.model.Form;

import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.util.SerializationUtils;
import org.springframework.web.servlet.ModelAndView;

public class LoadFormController extends AbstractResolver {
	private CommandService commandService;
	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		String formId= request.getParameter("formId");
		Map<String, Object> map=null;
		// isNotEmpty treats both null and "" as absent, so neither case triggers a lookup.
		if(StringUtils.isNotEmpty(formId)){
			Form form=this.commandService.executeCommand(new GetFormCommand(Long.valueOf(formId)));
			// The content bytes are deserialized and cast, which assumes a String was serialized
			// into them.
			String content = (String) SerializationUtils.deserialize(form.getContent());
		    map=new HashMap<String, Object>();
			map.put("content",content);
			map.put("name", form.getName());
			map.put("id", form.getId());
		}
		ObjectMapper mapper = new ObjectMapper();
		response.setContentType("text/json");
		response.setCharacterEncoding("UTF-8");
		
		OutputStream out = response.getOutputStream();
		try {
			// When there is no formId, a JSON string literal is written instead of an object, so
			// the client receives one of two shapes.
			if(map==null){
				mapper.writeValue(out, "");
			}else{
				mapper.writeValue(out, map);
			}
		} finally {
			out.flush();
			out.close();
		}
		return null;
	}
	
	public CommandService getCommandService() {
		return commandService;
	}
	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}

}
