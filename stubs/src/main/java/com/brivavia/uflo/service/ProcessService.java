// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.service;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.env.Context;
import com.brivavia.uflo.model.ProcessDefinition;
import com.brivavia.uflo.model.ProcessInstance;
import com.brivavia.uflo.model.task.Task;
import com.brivavia.uflo.process.listener.ProcessListener;
import com.brivavia.uflo.process.node.Node;
import com.brivavia.uflo.process.node.TaskNode;
import com.brivavia.uflo.query.ProcessQuery;
import com.brivavia.uflo.utils.IDGenerator;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import org.apache.commons.io.IOUtils;

/**
 * Deploys process XML and runs instances: a task is created at each task node reached, the flow
 * follows a node's first sequence-flow, and a node with none ends the instance.
 */
public class ProcessService {
	private CommandService commandService;

	public ProcessQuery createProcessQuery() {
		return new ProcessQuery(commandService);
	}
	public ProcessDefinition deployProcess(InputStream in) throws IOException {
		final String xml = IOUtils.toString(in, "UTF-8");
		return commandService.executeCommand(context -> {
			ProcessDefinition process = new ProcessDefinition();
			process.setId(IDGenerator.getInstance().nextId());
			process.setCreateDate(new Date());
			process.setXml(xml);
			context.getSession().save(process);
			return process;
		});
	}
	public void updateProcess(final long processId, InputStream in) throws IOException {
		final String xml = IOUtils.toString(in, "UTF-8");
		commandService.executeCommand(context -> {
			context.getSession().get(ProcessDefinition.class, processId).setXml(xml);
			return null;
		});
	}
	public void deleteProcess(final long processId) {
		commandService.executeCommand(context -> {
			context.getSession().delete(context.getSession().get(ProcessDefinition.class, processId));
			return null;
		});
	}
	public ProcessDefinition getProcessById(final long processId) {
		return commandService.executeCommand(context -> context.getSession().get(ProcessDefinition.class, processId));
	}
	public ProcessInstance getProcessInstanceById(final long processInstanceId) {
		return commandService.executeCommand(context -> context.getSession().get(ProcessInstance.class, processInstanceId));
	}
	public Object getProcessVariable(String key, long processInstanceId) {
		return getProcessInstanceById(processInstanceId).getVariables().get(key);
	}
	public ProcessInstance startProcessById(final long processId, final StartProcessInfo info) {
		return commandService.executeCommand(context -> {
			ProcessInstance instance = new ProcessInstance();
			instance.setId(IDGenerator.getInstance().nextId());
			instance.setProcessId(processId);
			instance.setBusinessId(info.getBusinessId());
			instance.setTag(info.getTag());
			instance.setPromoter(info.getPromoter());
			instance.setVariables(info.getVariables() == null ? new HashMap<String, Object>() : info.getVariables());
			context.getSession().save(instance);
			for (ProcessListener listener : listeners(context)) {
				listener.processStart(instance, context);
			}
			Node start = context.getSession().get(ProcessDefinition.class, processId).findStartNode();
			instance.setCurrentNode(start.getName());
			if (info.isCompleteStartTask()) {
				leave(context, instance, start.getName());
			} else {
				createTask(context, instance, start);
			}
			return instance;
		});
	}
	/** Leaves the named node by its first sequence-flow, or ends the instance where it has none. */
	public void leave(Context context, ProcessInstance instance, String nodeName) {
		ProcessDefinition process = context.getSession().get(ProcessDefinition.class, instance.getProcessId());
		Node node = process.getNode(nodeName);
		if (node.getFlows().isEmpty()) {
			instance.setCurrentNode(null);
			instance.setEndDate(new Date());
			context.getSession().flush();
			for (ProcessListener listener : listeners(context)) {
				listener.processEnd(instance, context);
			}
			return;
		}
		Node next = process.getNode(node.getFlows().get(0));
		instance.setCurrentNode(next.getName());
		if (next instanceof TaskNode) {
			createTask(context, instance, next);
		} else {
			leave(context, instance, next.getName());
		}
	}
	private Collection<ProcessListener> listeners(Context context) {
		return context.getApplicationContext().getBeansOfType(ProcessListener.class).values();
	}
	private void createTask(Context context, ProcessInstance instance, Node node) {
		Task task = new Task();
		task.setId(IDGenerator.getInstance().nextId());
		task.setProcessId(instance.getProcessId());
		task.setProcessInstanceId(instance.getId());
		task.setRootProcessInstanceId(instance.getId());
		task.setNodeName(node.getName());
		task.setState("Created");
		context.getSession().save(task);
	}
	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
}
