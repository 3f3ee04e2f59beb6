// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.client.service;

import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.model.HistoryTask;
import com.brivavia.uflo.model.ProcessInstance;
import com.brivavia.uflo.model.task.Task;
import com.brivavia.uflo.service.ProcessService;
import com.brivavia.uflo.service.TaskOpinion;
import com.brivavia.uflo.utils.EnvironmentUtils;
import com.brivavia.uflo.utils.IDGenerator;

import java.util.Date;
import java.util.Map;

import org.hibernate.Session;

/**
 * Starts and completes tasks. Completing keeps the variables on the instance, records the
 * opinion and the login user in a history task and moves the flow on.
 */
public class TaskClient {
	private CommandService commandService;
	private ProcessService processService;

	public void start(final long taskId) {
		commandService.executeCommand(context -> {
			context.getSession().get(Task.class, taskId).setState("InProgress");
			return null;
		});
	}
	public Task getTask(final long taskId) {
		return commandService.executeCommand(context -> context.getSession().get(Task.class, taskId));
	}
	public void complete(long taskId) {
		complete(taskId, null, null);
	}
	public void complete(long taskId, TaskOpinion opinion) {
		complete(taskId, null, opinion);
	}
	public void complete(long taskId, Map<String, Object> variables) {
		complete(taskId, variables, null);
	}
	public void complete(final long taskId, final Map<String, Object> variables, final TaskOpinion opinion) {
		commandService.executeCommand(context -> {
			Session session = context.getSession();
			Task task = session.get(Task.class, taskId);
			ProcessInstance instance = session.get(ProcessInstance.class, task.getProcessInstanceId());
			if (variables != null) {
				Map<String, Object> all = instance.getVariables();
				all.putAll(variables);
				instance.setVariables(all);
			}
			HistoryTask history = new HistoryTask();
			history.setId(IDGenerator.getInstance().nextId());
			history.setTaskName(task.getNodeName());
			history.setProcessInstanceId(task.getProcessInstanceId());
			history.setRootProcessInstanceId(task.getRootProcessInstanceId());
			history.setAssignee(EnvironmentUtils.getEnvironment().getLoginUser());
			history.setOpinion(opinion == null ? null : opinion.getOpinion());
			history.setEndDate(new Date());
			session.save(history);
			session.delete(task);
			processService.leave(context, instance, task.getNodeName());
			return null;
		});
	}
	public void setCommandService(CommandService commandService) {
		this.commandService = commandService;
	}
	public void setProcessService(ProcessService processService) {
		this.processService = processService;
	}
}
