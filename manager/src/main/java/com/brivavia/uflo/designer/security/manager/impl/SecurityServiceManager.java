/*
 * Serves the designer's authorization lookups from three sources: deployed definitions from the
 * process service, rows read through Hibernate criteria run as commands, and the
 * AuthorizeAttribute beans found in the Spring context. Methods that merge a designer model with
 * stored rows match them by name. When a stored row is found they reuse it; otherwise they build a
 * new one with a random UUID id, so the caller always gets a full list. The attribute collection
 * is filled in setApplicationContext, and the attribute lookups iterate it, so they depend on
 * Spring having called that first.
 */
package com.brivavia.uflo.designer.security.manager.impl;

import com.brivavia.dorado.util.Assert;
import com.brivavia.uflo.command.CommandService;
import com.brivavia.uflo.designer.command.QueryListCommand;
import com.brivavia.uflo.designer.command.QueryUniqueResultCommand;
import com.brivavia.uflo.designer.convert.ConvertService;
import com.brivavia.uflo.designer.model.Mapping;
import com.brivavia.uflo.designer.model.edge.Connection;
import com.brivavia.uflo.designer.model.node.Node;
import com.brivavia.uflo.designer.model.process.Process;
import com.brivavia.uflo.designer.security.AuthorizeAttribute;
import com.brivavia.uflo.designer.security.attribute.ProcessAuthorizeAttribute;
import com.brivavia.uflo.designer.security.command.UpdateNodeEntryCommand;
import com.brivavia.uflo.designer.security.manager.SecurityManager;
import com.brivavia.uflo.designer.security.model.AuthorityType;
import com.brivavia.uflo.designer.security.model.NodeAttribute;
import com.brivavia.uflo.designer.security.model.NodeEntry;
import com.brivavia.uflo.designer.security.model.ProcessAttribute;
import com.brivavia.uflo.designer.security.model.ProcessEntry;
import com.brivavia.uflo.designer.security.model.ProcessEntryAssignee;
import com.brivavia.uflo.model.ProcessDefinition;
import com.brivavia.uflo.query.ProcessQuery;
import com.brivavia.uflo.service.ProcessService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

import org.apache.commons.lang.StringUtils;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Restrictions;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Service;

@Service(SecurityManager.BEAN_ID)
public class SecurityServiceManager implements SecurityManager,ApplicationContextAware{
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;
	@Autowired
	@Qualifier("uflo.designer.convertService")
	private ConvertService convertService;
	@Autowired
	@Qualifier("uflo.commandService")
	private CommandService commandService;
	
	/**
	 * Holds the AuthorizeAttribute beans of the context; it stays null until setApplicationContext
	 * runs.
	 */
	private Collection<AuthorizeAttribute> authorizeAttributeColl;
	
	public List<ProcessDefinition> findDbProcess() throws Exception{
		ProcessQuery query=processService.createProcessQuery();
		// Newest definitions come first.
		query.addOrderDesc("createDate");
		return query.list();
	}
	public List<NodeEntry> findDbNodeEntry(String processEntryId) throws Exception{
		DetachedCriteria dc=DetachedCriteria.forClass(NodeEntry.class);
		dc.add(Restrictions.eq("processEntryId", processEntryId));
		return (List<NodeEntry>)commandService.executeCommand
				(new QueryListCommand(dc));
	}
	/**
	 * Matches on both process entry and name, and expects at most one entry back.
	 */
	public NodeEntry findDbNodeEntryByNodeName(String processEntryId,String nodeName) throws Exception{
		DetachedCriteria dc=DetachedCriteria.forClass(NodeEntry.class);
		dc.add(Restrictions.eq("processEntryId", processEntryId));
		dc.add(Restrictions.eq("name", nodeName));
		return commandService.executeCommand
				(new QueryUniqueResultCommand<NodeEntry>(dc));
	}
	/**
	 * Linear scan of an already loaded list, so one query can serve many name lookups. It returns
	 * the first entry whose name equals name, or null; a null name is rejected by the assertion.
	 */
	private NodeEntry findNodeEntryByNodeName(List<NodeEntry> dbNodeEntryList,String name) throws Exception{
		Assert.notNull(name);
		for(NodeEntry nodeEntry:dbNodeEntryList){
			if(nodeEntry.getName().equals(name)){
				return nodeEntry;
			}
		}
		return null;
	}
	public List<NodeEntry> findNodeEntryByProcessId(String processEntryId,long processId)
			throws Exception {
		// Parses the deployed definition's XML into the designer model, which is the source of the
		// node and connection list.
		String ufloXmlData=convertService.findProcessDefinitionXml(processId);
		Process process=convertService.ufloToModel(ufloXmlData);
		List<NodeEntry> resultNodeEntryList=new ArrayList<NodeEntry>();
		List<NodeEntry> dbNodeEntryList=this.findDbNodeEntry(processEntryId);
		NodeEntry nodeEntry=null;
		
		// Nodes are added first, then connections, and the entry type is the simple class name of
		// the model object.
		for(Node node:process.getNodes()){
			NodeEntry dbNodeEntry=this.findNodeEntryByNodeName(dbNodeEntryList, node.getName());
			if(dbNodeEntry==null){
				// Unmatched names get a fresh random id and are both removable and modifiable;
				// persistence is left unset, so the caller can tell the entry is not yet stored.
				nodeEntry=new NodeEntry(UUID.randomUUID().toString(),node.getName(),node.getClass().getSimpleName(),true,true);
			}else{
				// Keeps the stored id, name and flags, but takes the type from the current model
				// in case it changed.
				nodeEntry=new NodeEntry(dbNodeEntry.getId(),dbNodeEntry.getName(),node.getClass().getSimpleName(),dbNodeEntry.isRemovable(),dbNodeEntry.isModifiable());
				nodeEntry.setPersistence(true);
			}
			
			resultNodeEntryList.add(nodeEntry);
		}
		
		for(Connection connection:process.getConnections()){
			// An unnamed connection is named after its target, e.g. one leading to node "approve"
			// becomes "to approve". That derived name is then used to match the stored entry, and
			// it is also written back into the parsed connection.
			if(StringUtils.isEmpty(connection.getName())){
				connection.setName("to "+connection.getToNodeName());
			}
			NodeEntry dbNodeEntry=this.findNodeEntryByNodeName(dbNodeEntryList, connection.getName());
			if(dbNodeEntry==null){
				nodeEntry=new NodeEntry(UUID.randomUUID().toString(),connection.getName(),connection.getClass().getSimpleName(),true,true);
			}else{
				nodeEntry=new NodeEntry(dbNodeEntry.getId(),dbNodeEntry.getName(),connection.getClass().getSimpleName(),dbNodeEntry.isRemovable(),dbNodeEntry.isModifiable());
				nodeEntry.setPersistence(true);
			}
			resultNodeEntryList.add(nodeEntry);
		}
		
		return resultNodeEntryList;
	}
	public List<NodeAttribute> findNodeAttributeByNodeType(
			String nodeEntryId,String nodeType)
			throws Exception {
		List<NodeAttribute> nodeAttributeList=new ArrayList<NodeAttribute>();
		// Every bean whose support accepts the lowercased type contributes its mappings. The
		// results are concatenated in bean order, so a key offered by two beans appears twice.
		for(AuthorizeAttribute authorizeAttribute:authorizeAttributeColl){
			if(authorizeAttribute.support(nodeType.toLowerCase())){
				List<Mapping> mappingList=authorizeAttribute.getAttributes();
				if(mappingList!=null){
					// Stored attributes are reloaded for each matching bean that has mappings, not
					// once per call.
					List<NodeAttribute> dbNodeAttribute=this.findDbNodeAttribute(nodeEntryId);
					for(Mapping mapping:mappingList){
						nodeAttributeList.add(this.buildNodeAttribute(mapping, dbNodeAttribute));
					}
				}
			}
		}
		return nodeAttributeList;
	}
	
	public List<ProcessAttribute> findProcessAttribute(String processEntryId)
			throws Exception {
		List<ProcessAttribute> processAttributeList=new ArrayList<ProcessAttribute>();
		for(AuthorizeAttribute authorizeAttribute:authorizeAttributeColl){
			// Only process-level attribute beans count here; node-level ones are ignored.
			if(authorizeAttribute instanceof ProcessAuthorizeAttribute){
				List<Mapping> mappingList=authorizeAttribute.getAttributes();
				if(mappingList!=null){
					List<ProcessAttribute> dbProcessAttribute=this.findDbProcessAttribute(processEntryId);
					for(Mapping mapping:mappingList){
						processAttributeList.add(this.buildProcessAttribute(mapping, dbProcessAttribute));
					}
				}
			}
		}		
		return processAttributeList;
	}

	@SuppressWarnings("unchecked")
	public List<ProcessAttribute> findDbProcessAttribute(String processEntryId)
			throws Exception {
		DetachedCriteria dc=DetachedCriteria.forClass(ProcessAttribute.class);
		dc.add(Restrictions.eq("processEntryId", processEntryId));
		return (List<ProcessAttribute>)commandService.executeCommand
				(new QueryListCommand(dc));
	}
	
	@SuppressWarnings("unchecked")
	public List<NodeAttribute> findDbNodeAttribute(String nodeEntryId)
			throws Exception {
		DetachedCriteria dc=DetachedCriteria.forClass(NodeAttribute.class);
		dc.add(Restrictions.eq("nodeEntryId", nodeEntryId));
		return (List<NodeAttribute>)commandService.executeCommand
				(new QueryListCommand(dc));
	}
	
	/**
	 * Returns the stored attribute whose name equals the mapping key, if any. Otherwise it returns
	 * a new unsaved one named by the key, labeled from the mapping and defaulting to Write
	 * authority.
	 */
	private ProcessAttribute buildProcessAttribute(Mapping mapping,List<ProcessAttribute> dbProcessAttribute){
		if(dbProcessAttribute!=null){
			for(ProcessAttribute pa:dbProcessAttribute){
				if(pa.getName().equals(mapping.getKey())){
					return pa;
				}
			}
		}
		return new ProcessAttribute(UUID.randomUUID().toString(),mapping.getKey(),mapping.getLabel(),AuthorityType.Write);
	}
	
	/**
	 * Same matching as buildProcessAttribute, keyed on the mapping key and defaulting new
	 * attributes to Write.
	 */
	private NodeAttribute buildNodeAttribute(Mapping mapping,List<NodeAttribute> dbNodeAttribute){
		if(dbNodeAttribute!=null){
			for(NodeAttribute na:dbNodeAttribute){
				if(na.getName().equals(mapping.getKey())){
					return na;
				}
			}
		}
		return new NodeAttribute(UUID.randomUUID().toString(),mapping.getKey(),mapping.getLabel(),AuthorityType.Write);
	}
	
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		// getBeansOfType returns a map keyed by bean name; only its values are kept.
		this.authorizeAttributeColl=applicationContext.getBeansOfType(AuthorizeAttribute.class).values();
	}
	@SuppressWarnings("unchecked")
	public List<ProcessEntry> findDbProcessEntry(long processId)
			throws Exception {
		DetachedCriteria dc=DetachedCriteria.forClass(ProcessEntry.class);
		dc.add(Restrictions.eq("processId", processId));
		// Newest entries come first.
		dc.addOrder(Order.desc("createDate"));
		return (List<ProcessEntry>)commandService.executeCommand
				(new QueryListCommand(dc));
	}
	@SuppressWarnings("unchecked")
	public List<ProcessEntryAssignee> findDbProcessEntryAssignee(
			String processEntryId) throws Exception {
		DetachedCriteria dc=DetachedCriteria.forClass(ProcessEntryAssignee.class);
		dc.add(Restrictions.eq("processEntryId", processEntryId));
		return (List<ProcessEntryAssignee>)commandService.executeCommand
				(new QueryListCommand(dc));
	}
	public void updateNodeEntry(String nodeEntryId, String label)
			throws Exception {
		// Runs the update as a command, like the queries above.
		commandService.executeCommand(new UpdateNodeEntryCommand(nodeEntryId, label));
	}
	public Collection<AuthorizeAttribute> getAuthorizeAttributes()
			throws Exception {
		// Returns the field itself, so callers see the collection gathered from the context.
		return this.authorizeAttributeColl;
	}
}
