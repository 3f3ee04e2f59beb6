// Stand-in for the host application's extension beans: plain configured data, no real directory.
package com.brivavia.uflo.host;

import com.brivavia.uflo.process.handler.ActionHandler;
import com.brivavia.uflo.process.handler.AssignmentHandler;
import com.brivavia.uflo.process.handler.ConditionHandler;
import com.brivavia.uflo.process.handler.CountersignHandler;
import com.brivavia.uflo.process.handler.DecisionHandler;
import com.brivavia.uflo.process.handler.ForeachHandler;
import com.brivavia.uflo.process.handler.NodeEventHandler;
import com.brivavia.uflo.process.handler.ProcessEventHandler;
import com.brivavia.uflo.process.handler.ReminderHandler;
import com.brivavia.uflo.process.listener.TaskListener;

/** One host bean kind for each handler and listener interface that the designer lists by name. */
public class HostHandlers {
	public static class Action implements ActionHandler {}
	public static class Assignment implements AssignmentHandler {}
	public static class Condition implements ConditionHandler {}
	public static class Countersign implements CountersignHandler {}
	public static class Decision implements DecisionHandler {}
	public static class Foreach implements ForeachHandler {}
	public static class NodeEvent implements NodeEventHandler {}
	public static class ProcessEvent implements ProcessEventHandler {}
	public static class Reminder implements ReminderHandler {}
	public static class Task implements TaskListener {}
}
