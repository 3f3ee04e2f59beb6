/*
 * Looks up the NodeEntry by id through the context's session and sets the new label on the object
 * it gets back, with no separate save step. The command always returns null.
 */
package com.brivavia.uflo.designer.security.command;

import com.brivavia.uflo.command.Command;
import com.brivavia.uflo.designer.security.model.NodeEntry;
import com.brivavia.uflo.env.Context;

/**
 * Sets the label of the stored node entry.
 */
public class UpdateNodeEntryCommand implements Command<Object> {
	private String nodeEntryId;
	private String label;
	public UpdateNodeEntryCommand(String nodeEntryId,String label){
		this.nodeEntryId=nodeEntryId;
		this.label=label;
	}
	public Object execute(Context context) {
		context.getSession().get(NodeEntry.class, nodeEntryId).setLabel(label);
		return null;
	}
}
