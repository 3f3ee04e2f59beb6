/*
 * Opens the example host's root Spring context and takes its SecurityManager bean. For one process
 * id it prints every stored process, then each process entry with its assignees, attributes and
 * node entries, and last the authorize attributes.
 */
package com.brivavia.uflo.example;

import com.brivavia.uflo.designer.security.AuthorizeAttribute;
import com.brivavia.uflo.designer.security.manager.SecurityManager;
import com.brivavia.uflo.designer.security.model.NodeAttribute;
import com.brivavia.uflo.designer.security.model.NodeEntry;
import com.brivavia.uflo.designer.security.model.ProcessAttribute;
import com.brivavia.uflo.designer.security.model.ProcessEntry;
import com.brivavia.uflo.designer.security.model.ProcessEntryAssignee;
import com.brivavia.uflo.model.ProcessDefinition;

import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The manager's example: for a deployed process of the example host's database, calls each
 * SecurityManager lookup and updateNodeEntry, and prints what they give.
 * Arguments: processId [nodeEntryId label].
 */
public class ManagerExample {
	public static void main(String[] args) throws Exception {
		// Only the root context files are loaded, not the servlet ones. Try-with-resources closes
		// the context when printing ends or fails.
		try (ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(ExampleHost.ROOT_CONTEXT)) {
			SecurityManager manager = context.getBean(SecurityManager.BEAN_ID, SecurityManager.class);
			// args[0] is required; a missing or non-numeric value ends the run with an exception
			// before anything prints.
			long processId = Long.parseLong(args[0]);
			for (ProcessDefinition process : manager.findDbProcess()) {
				System.out.println("process " + process.getId() + " " + process.getName());
			}
			// The update needs both args[1] and args[2]. It runs before the listings, so a changed
			// node entry label already shows in the node lines below.
			if (args.length > 2) {
				manager.updateNodeEntry(args[1], args[2]);
			}
			for (ProcessEntry entry : manager.findDbProcessEntry(processId)) {
				System.out.println("entry " + entry.getId() + " " + entry.getName());
				for (ProcessEntryAssignee assignee : manager.findDbProcessEntryAssignee(entry.getId())) {
					System.out.println("  assignee " + assignee.getAssignee());
				}
				for (ProcessAttribute attribute : manager.findProcessAttribute(entry.getId())) {
					System.out.println("  process attribute " + attribute.getName() + " " + attribute.getLabel() + " " + attribute.getAuthorityType());
				}
				System.out.println("  stored process attributes " + manager.findDbProcessAttribute(entry.getId()).size());
				System.out.println("  stored node entries " + manager.findDbNodeEntry(entry.getId()).size());
				// Node entries come from the process definition. The stored entry of the same
				// name, if any, supplies the label, and null leaves the label out.
				for (NodeEntry node : manager.findNodeEntryByProcessId(entry.getId(), processId)) {
					NodeEntry stored = manager.findDbNodeEntryByNodeName(entry.getId(), node.getName());
					System.out.println("  node " + node.getName() + " " + node.getType() + " stored=" + node.isPersistence()
							+ (stored == null ? "" : " label=" + stored.getLabel()));
					System.out.println("    stored attributes " + manager.findDbNodeAttribute(node.getId()).size());
					for (NodeAttribute attribute : manager.findNodeAttributeByNodeType(node.getId(), node.getType())) {
						System.out.println("    attribute " + attribute.getName() + " " + attribute.getLabel() + " " + attribute.getAuthorityType());
					}
				}
			}
			for (AuthorizeAttribute attribute : manager.getAuthorizeAttributes()) {
				System.out.println("authorize attribute " + attribute.getClass().getSimpleName() + " " + attribute.getAttributes().size());
			}
		}
	}
}
