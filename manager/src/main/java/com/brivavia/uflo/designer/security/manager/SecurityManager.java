/*
 * Declares the authorization operations of the process designer. They list deployed process
 * definitions, read the process entries, assignees, node entries and attributes stored for them,
 * expose the available AuthorizeAttribute definitions, and relabel a node entry. Every method
 * declares Exception, so callers must handle or pass on any failure from the underlying lookups.
 */
package com.brivavia.uflo.designer.security.manager;

import com.brivavia.uflo.designer.security.AuthorizeAttribute;
import com.brivavia.uflo.designer.security.model.NodeAttribute;
import com.brivavia.uflo.designer.security.model.NodeEntry;
import com.brivavia.uflo.designer.security.model.ProcessAttribute;
import com.brivavia.uflo.designer.security.model.ProcessEntry;
import com.brivavia.uflo.designer.security.model.ProcessEntryAssignee;
import com.brivavia.uflo.model.ProcessDefinition;

import java.util.Collection;
import java.util.List;

public interface SecurityManager {
	/**
	 * Bean name under which the implementation registers itself with Spring, so callers can look
	 * it up by this name.
	 */
	public static final String BEAN_ID="uflo.designer.SecurityManager";
	public List<ProcessDefinition> findDbProcess() throws Exception;
	public List<ProcessEntry> findDbProcessEntry(long processId) throws Exception;
	public List<ProcessEntryAssignee> findDbProcessEntryAssignee(String processEntryId) throws Exception;
	/**
	 * Returns entries for the nodes and connections of the process definition identified by
	 * processId, matched against what is stored under processEntryId.
	 */
	public List<NodeEntry> findNodeEntryByProcessId(String processEntryId,long processId) throws Exception;
	public List<NodeEntry> findDbNodeEntry(String processEntryId) throws Exception;
	public NodeEntry findDbNodeEntryByNodeName(String processEntryId,String nodeName) throws Exception;
	public List<NodeAttribute> findDbNodeAttribute(String nodeEntryId) throws Exception;
	/**
	 * The nodeType selects which attribute definitions apply to the node.
	 */
	public List<NodeAttribute> findNodeAttributeByNodeType(String nodeEntryId,String nodeType) throws Exception;
	public List<ProcessAttribute> findProcessAttribute(String processEntryId) throws Exception;
	public List<ProcessAttribute> findDbProcessAttribute(String processEntryId) throws Exception;
	public Collection<AuthorizeAttribute> getAuthorizeAttributes() throws Exception;
	public void updateNodeEntry(String nodeEntryId,String label) throws Exception;
}
