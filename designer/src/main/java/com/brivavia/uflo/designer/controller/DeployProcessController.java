/*
 * Handles a web request whose raw body is a process definition: it deploys the body through
 * ProcessService and writes the new definition's id back as plain text.
 */
package com.brivavia.uflo.designer.controller;

import com.brivavia.dorado.web.resolver.AbstractResolver;
import com.brivavia.uflo.model.ProcessDefinition;
import com.brivavia.uflo.service.ProcessService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.ModelAndView;

/**
 * The deploy endpoint: deploys the posted process file and answers the new process id.
 */
public class DeployProcessController extends AbstractResolver {
	private ProcessService processService;
	@Override
	protected ModelAndView doHandleRequest(HttpServletRequest request, HttpServletResponse response) throws Exception {
		ProcessDefinition process=processService.deployProcess(request.getInputStream());
		response.setContentType("text/plain");
		response.getWriter().write(String.valueOf(process.getId()));
		// The id is already written to the response, so returning null leaves no view to render.
		return null;
	}
	public void setProcessService(ProcessService processService) {
		this.processService = processService;
	}
}
