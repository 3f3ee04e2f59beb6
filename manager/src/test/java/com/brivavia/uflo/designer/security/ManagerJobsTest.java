/*
 * Checks the SecurityManager bean against fixed rows. Class setup converts one designer graph into
 * a process and deploys it twice. It then inserts, all for the older deploy, two process entries,
 * one assignee, two stored node entries, and one stored attribute each for a node and for the
 * process. Every test only reads, except the last, which changes the label of n2; no other test
 * reads that label.
 */
package com.brivavia.uflo.designer.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brivavia.dorado.test.TestHost;
import com.brivavia.uflo.designer.convert.ConvertService;
import com.brivavia.uflo.designer.security.manager.SecurityManager;
import com.brivavia.uflo.designer.security.model.AuthorityType;
import com.brivavia.uflo.designer.security.model.NodeAttribute;
import com.brivavia.uflo.designer.security.model.NodeEntry;
import com.brivavia.uflo.designer.security.model.ProcessAttribute;
import com.brivavia.uflo.service.ProcessService;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The security manager bean's lookups, for a process deployed through the designer. */
public class ManagerJobsTest {
	/**
	 * The graph has Start, approve and archive nodes joined by two connections, and only the
	 * second connection is named, ok. The tests expect the first connection's entry to be named
	 * "to approve", matching stored entry n2.
	 */
	private static final String GRAPH = ("<graph name='leave'><node kind='Start' id='1' name='start' x='100' y='50' width='40' height='40'/>"
			+ "<node kind='Task' id='2' name='approve' x='100' y='150' width='80' height='40'/><node kind='Task' id='3' name='archive' x='100' y='250' width='80' height='40'/>"
			+ "<connection from='1' to='2' vertices='120,70;140,170'/><connection from='2' to='3' name='ok' vertices='140,170;140,270'/></graph>").replace('\'', '"');
	private static SecurityManager manager;
	private static long processId;
	private static long newestProcessId;

	@BeforeClass
	public static void start() throws Exception {
		TestHost host = new TestHost();
		manager = host.bean(SecurityManager.BEAN_ID);
		processId = deploy(host);
		// The second deploy gets the newer id, which findDbProcess is expected to list first.
		newestProcessId = deploy(host);
		// e0 has an old fixed create date and e1 has now, so e1 is expected first. Only e1 has
		// stored node entries and attributes. Node n1 is typed Old, unlike the graph's Task, yet
		// it is matched to approve by its name.
		host.jdbc().execute("insert into UFLO_PROCESS_ENTRY(ID_,PROCESS_ID_,MODIFIABLE_,ADDABLE_,CREATE_DATE_) values('e0'," + processId + ",true,true,'2020-01-01'),('e1'," + processId + ",true,false,now());"
				+ "insert into UFLO_PROCESS_ENTRY_ASSIGNEE(ID_,PROCESS_ENTRY_ID_,ASSIGNEE_) values('a1','e1','alice');"
				+ "insert into UFLO_NODE_ENTRY(ID_,NAME_,TYPE_,REMOVABLE_,MODIFIABLE_,PROCESS_ENTRY_ID_) values('n1','approve','Old',false,true,'e1'),('n2','to approve','Connection',false,false,'e1');"
				+ "insert into UFLO_NODE_ATTRIBUTE(ID_,NAME_,LABEL_,AUTHORITY_TYPE_,NODE_ENTRY_ID_) values('na1','label','Label','Read','n1');"
				+ "insert into UFLO_PROCESS_ATTRIBUTE(ID_,NAME_,LABEL_,AUTHORITY_TYPE_,PROCESS_ENTRY_ID_) values('pa1','name','Name','Read','e1')");
	}

	private static long deploy(TestHost host) throws Exception {
		ConvertService convertService = host.bean("uflo.designer.convertService");
		// graphToModel and then modelToUflo give a file, which is read as a stream and closed in
		// the finally block even when deploy throws.
		InputStream in = new FileInputStream(convertService.modelToUflo(convertService.graphToModel(GRAPH)));
		try {
			return ((ProcessService) host.bean("uflo.processService")).deployProcess(in).getId();
		} finally {
			in.close();
		}
	}

	@Test
	public void findsProcessesEntriesAndAssignees() throws Exception {
		assertEquals(newestProcessId, manager.findDbProcess().get(0).getId());
		assertEquals(2, manager.findDbProcess().size());
		assertEquals("e1", manager.findDbProcessEntry(processId).get(0).getId());
		assertEquals("e0", manager.findDbProcessEntry(processId).get(1).getId());
		assertEquals("alice", manager.findDbProcessEntryAssignee("e1").get(0).getAssignee());
	}

	@Test
	public void buildsOneEntryPerNodeThenConnection() throws Exception {
		// Entries follow the graph, nodes first and then connections. An entry whose name has a
		// stored row takes that row's id and flags and reports persistence. Any other entry is new
		// and both removable and modifiable.
		List<NodeEntry> entries = manager.findNodeEntryByProcessId("e1", processId);
		List<String> names = new ArrayList<String>();
		for (NodeEntry entry : entries) {
			names.add(entry.getName() + ":" + entry.getType());
		}
		assertEquals("[start:Start, approve:Task, archive:Task, to approve:Connection, ok:Connection]", names.toString());
		NodeEntry approve = entries.get(1);
		assertEquals("n1", approve.getId());
		assertTrue(approve.isPersistence());
		assertFalse(approve.isRemovable());
		assertEquals("n2", entries.get(3).getId());
		assertFalse(entries.get(0).isPersistence());
		assertTrue(entries.get(0).isRemovable() && entries.get(0).isModifiable());
	}

	@Test
	public void findsStoredNodeEntries() throws Exception {
		assertEquals(2, manager.findDbNodeEntry("e1").size());
		assertEquals("n1", manager.findDbNodeEntryByNodeName("e1", "approve").getId());
		// archive has no stored row in e1, so the lookup by name returns null.
		assertNull(manager.findDbNodeEntryByNodeName("e1", "archive"));
	}

	@Test
	public void findsNodeAttributesOfTheNodeType() throws Exception {
		assertEquals(1, manager.findDbNodeAttribute("n1").size());
		List<NodeAttribute> attributes = manager.findNodeAttributeByNodeType("n1", "Task");
		// The Task type offers nine properties. The stored na1 appears in place of label at
		// position 1 with Read authority, while properties without a stored row default to Write.
		// A Connection offers four.
		assertEquals(9, attributes.size());
		assertEquals("na1", attributes.get(1).getId());
		assertEquals(AuthorityType.Read, attributes.get(1).getAuthorityType());
		assertEquals("name", attributes.get(0).getName());
		assertEquals(AuthorityType.Write, attributes.get(0).getAuthorityType());
		assertEquals(4, manager.findNodeAttributeByNodeType("n2", "Connection").size());
	}

	@Test
	public void findsProcessAttributes() throws Exception {
		assertEquals(1, manager.findDbProcessAttribute("e1").size());
		ProcessAttribute stored = manager.findProcessAttribute("e1").get(0);
		assertEquals("pa1", stored.getId());
		// e0 has no stored process attribute, so a fresh list is built, starting with name at
		// Write authority.
		ProcessAttribute fresh = manager.findProcessAttribute("e0").get(0);
		assertEquals("name", fresh.getName());
		assertEquals(AuthorityType.Write, fresh.getAuthorityType());
	}

	@Test
	public void listsAttributesAndUpdatesALabel() throws Exception {
		assertEquals(4, manager.getAuthorizeAttributes().size());
		manager.updateNodeEntry("n2", "To approval");
		// The new label is read back by the node name, which the update leaves unchanged.
		assertEquals("To approval", manager.findDbNodeEntryByNodeName("e1", "to approve").getLabel());
	}
}
