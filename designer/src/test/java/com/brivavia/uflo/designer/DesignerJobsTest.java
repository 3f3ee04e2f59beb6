/*
 * Drives the designer view's exposed service calls end to end through one shared test host, and
 * checks each answer against the process service, the database and the XML that gets written.
 * GRAPH is the common design input. normalize makes a returned design comparable with GRAPH
 * whatever its node ids or attribute order. deploy carries the view's deploy request back into the
 * host over a loopback HTTP server. The host is static and created once, so its database and login
 * state carry from one test to the next.
 */
package com.brivavia.uflo.designer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.brivavia.dorado.test.TestHost;
import com.brivavia.dorado.web.DoradoContext;
import com.brivavia.uflo.designer.convert.ConvertService;
import com.brivavia.uflo.designer.model.process.Process;
import com.brivavia.uflo.designer.view.UfloDesignerMaintain;
import com.brivavia.uflo.service.ProcessService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.codehaus.jackson.JsonNode;
import org.dom4j.Attribute;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/** The designer's jobs through its view's service calls, as the host joins them. */
public class DesignerJobsTest {
	/**
	 * Three nodes, start, approve and archive, joined by two connections. Single quotes become
	 * double quotes after concatenation, so no value may contain a quote. The &#10; entity parses
	 * to a newline in approve's description.
	 */
	static final String GRAPH = ("<graph name='leave'><node kind='Start' id='1' name='start' label='Begin' x='100' y='50' width='40' height='40'>"
			+ "<component-authority component='btnSave' authority='Write'/></node>"
			+ "<node kind='Task' id='2' name='approve' label='Approve' description='Manager&#10;approves' taskListenerBean='host.taskListener' x='100' y='150' width='80' height='40'>"
			+ "<form-element name='level' caption='Level' editorType='TextEditor' authority='Read' required='true'><mapping key='1' label='High'/></form-element></node>"
			+ "<node kind='Task' id='3' name='archive' x='100' y='250' width='80' height='40'/><connection from='1' to='2' vertices='120,70;140,170'/>"
			+ "<connection from='2' to='3' name='ok' conditionType='Expression' expression='level==1' vertices='140,170;200,210;140,270'/></graph>").replace('\'', '"');
	private static TestHost host;
	private static ProcessService processService;

	@BeforeClass
	public static void start() throws Exception {
		host = new TestHost();
		processService = host.bean("uflo.processService");
	}

	/** The graph with node ids replaced by node names, attributes sorted: equal for the same design. */
	static String normalize(String graph) throws Exception {
		Element root = DocumentHelper.parseText(graph).getRootElement();
		// Ids map to names so that connections compare by the nodes they join; a duplicate node
		// name would make two nodes indistinguishable.
		Map<String, String> names = new HashMap<String, String>();
		for (Element node : root.elements("node")) {
			names.put(node.attributeValue("id"), node.attributeValue("name"));
		}
		return describe(root, names);
	}

	/**
	 * id and toNodeName are dropped, from and to become node names, and attributes are sorted. So
	 * connection from='1' to='2' vertices='120,70;140,170' reads connection[from=start,
	 * to=approve, vertices=120,70;140,170], and an id with no node maps to null.
	 */
	private static String describe(Element element, Map<String, String> names) {
		List<String> parts = new ArrayList<String>();
		for (Attribute attribute : element.attributes()) {
			String name = attribute.getName();
			if (!name.equals("id") && !name.equals("toNodeName")) {
				parts.add(name + "=" + (name.equals("from") || name.equals("to") ? names.get(attribute.getValue()) : attribute.getValue()));
			}
		}
		// Only attributes are sorted; children are appended afterwards in document order, so child
		// order still matters.
		parts.sort(null);
		for (Element child : element.elements()) {
			parts.add(describe(child, names));
		}
		return element.getName() + parts;
	}

	private long deploy(String graph) throws Exception {
		// Port 0 lets the system pick a free loopback port, which is read back below for
		// serverUrl.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			try {
				// Each request body sent to this server is replayed as a POST on the host's deploy
				// endpoint, and its answer is relayed with status 200.
				byte[] answer = host.request("POST", "/dorado/uflo/deploy.process", IOUtils.toByteArray(exchange.getRequestBody())).getContentAsByteArray();
				exchange.sendResponseHeaders(200, answer.length);
				exchange.getResponseBody().write(answer);
			} catch (Exception e) {
				exchange.sendResponseHeaders(500, -1);
			}
			exchange.close();
		});
		server.start();
		try {
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("xmlData", graph);
			data.put("serverUrl", "http://127.0.0.1:" + server.getAddress().getPort() + "/dorado/uflo/deploy.process");
			// The call's text answer is the new process id; a non-numeric answer fails with
			// NumberFormatException.
			return Long.valueOf(host.call("ufloDesignerMaintain#deployProcess", data).getTextValue());
		} finally {
			// Stopping in finally, with no delay, frees the port even when the call throws.
			server.stop(0);
		}
	}

	@Test
	public void opensTheDesignerView() throws Exception {
		JsonNode view = host.get("/com.brivavia.uflo.designer.view.UfloDesignerMaintain.d");
		assertTrue(view.get("children").get(0).get("content").getTextValue().contains("Task"));
		assertEquals("http://localhost:80/dorado/uflo/deploy.process", view.get("attributes").get("uflo_server_url").getTextValue());
	}

	@Test
	public void savesAndLoadsTheDesign() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("xmlData", GRAPH);
		String fileId = host.call("ufloDesignerMaintain#saveDesignData", data).getTextValue();
		// The saved file id loads back a design equal to GRAPH after normalizing; an unknown id
		// answers JSON null.
		assertEquals(normalize(GRAPH), normalize(host.call("ufloDesignerMaintain#loadGraphData", fileId).getTextValue()));
		assertTrue(host.call("ufloDesignerMaintain#loadGraphData", "unknown").isNull());
	}

	@Test
	public void deploysUpdatesAndDeletes() throws Exception {
		long id = deploy(GRAPH);
		assertEquals("leave", processService.getProcessById(id).getName());
		Map<String, Object> data = new HashMap<String, Object>();
		// Only the process name holds the text leave, so this renames the process and changes
		// nothing else.
		data.put("xmlData", GRAPH.replace("leave", "holiday"));
		data.put("processId", id);
		// processId makes the update apply to the deployed definition, whose id stays the same.
		host.call("ufloDesignerMaintain#updateProcess", data);
		assertEquals("holiday", processService.getProcessById(id).getName());
		host.call("ufloDesignerMaintain#deleteProcessDefinition", id);
		assertNull(processService.getProcessById(id));
	}

	@Test
	public void listsProcessesNewestFirst() throws Exception {
		deploy(GRAPH);
		long newest = deploy(GRAPH);
		JsonNode page = host.post("{'service':'ufloDesignerMaintain#loadProcess','args':[],'pageNo':1,'pageSize':1}");
		// Other tests deploy into the same database, so the total comes from the process service
		// rather than being fixed at two.
		assertEquals(processService.createProcessQuery().count(), page.get("entityCount").getIntValue());
		assertEquals(1, page.get("entities").size());
		// Page 1 of size 1 holds only the last deployment.
		assertEquals(newest, page.get("entities").get(0).get("id").getLongValue());
	}

	@Test
	public void opensADeployedProcessForTheLoginUser() throws Exception {
		long id = deploy(GRAPH);
		// Row ids carry the process id so that entries from several deployments don't collide. The
		// entry is modifiable but not addable, and it is assigned to alice.
		host.jdbc().update("insert into UFLO_PROCESS_ENTRY(ID_,PROCESS_ID_,MODIFIABLE_,ADDABLE_,CREATE_DATE_) values('e" + id + "',?,true,false,now())", id);
		host.jdbc().update("insert into UFLO_PROCESS_ENTRY_ASSIGNEE(ID_,PROCESS_ENTRY_ID_,ASSIGNEE_) values('a" + id + "','e" + id + "','alice')");
		JsonNode result = host.call("ufloDesignerMaintain#findProcessDefinitionXml", id);
		// With no login user, the answer flags nologin and carries no rights, but it still holds
		// the full design.
		assertTrue(result.get("nologin").getBooleanValue());
		assertNull(result.get("modifiable"));
		assertEquals(normalize(GRAPH), normalize(result.get("data").getTextValue()));
		host.loginUser = "alice";
		result = host.call("ufloDesignerMaintain#findProcessDefinitionXml", id);
		// Reset before the asserts, so a failing check cannot leave alice logged in for later
		// tests.
		host.loginUser = null;
		assertNull(result.get("nologin"));
		assertTrue(result.get("modifiable").getBooleanValue());
		assertFalse(result.get("addable").getBooleanValue());
	}

	@Test
	public void findsHandlerBeansPerBranch() throws Exception {
		// Each case is a data type, a property and the expected bean; the cases with an empty data
		// type are picked by property alone.
		String[][] cases = { { "dataTypeProcess", "eventHandlerBean", "host.processEventHandler" }, { "dataTypeTask", "eventHandlerBean", "host.nodeEventHandler" },
				{ "dataTypeDecision", "handlerBean", "host.decisionHandler" }, { "dataTypeConnection", "handlerBean", "host.conditionHandler" },
				{ "dataTypeAction", "handlerBean", "host.actionHandler" }, { "dataTypeForeach", "handlerBean", "host.foreachHandler" },
				{ "", "taskListenerBean", "host.taskListener" }, { "", "formTemplate", "/dorado/uflo/form/{formId}" }, { "", "reminderHandlerBean", "host.reminderHandler" },
				{ "", "assignmentHandlerBean", "host.assignmentHandler" }, { "", "countersignHandler", "host.countersignHandler" } };
		for (String[] c : cases) {
			// The answer is a JSON array holding the one bean name.
			assertEquals("[\"" + c[2] + "\"]", host.call("ufloDesignerMaintain#findHanderBean", c[0], c[1]).toString());
		}
		assertTrue(host.call("ufloDesignerMaintain#findHanderBean", "", "other").isNull());
	}

	@Test
	public void answersCalendarsProvidersAndAssignees() throws Exception {
		assertEquals("workday", host.call("ufloDesignerMaintain#findCalendarInfos").get(0).get("id").getTextValue());
		assertEquals("[Users, Departments]", host.call("ufloDesignerMaintain#findAssigneeInfos").findValuesAsText("name").toString());
		// The user provider holds three users, and the second page of two begins with u2.
		JsonNode grid = host.post("{'service':'ufloDesignerMaintain#loadGridAssignees','args':['host.userProvider',null],'pageNo':2,'pageSize':2}");
		assertEquals(3, grid.get("entityCount").getIntValue());
		assertEquals("u2", grid.get("entities").get(0).get("id").getTextValue());
		// The same call takes its arguments as one map with a name filter; Ali matches only u1.
		grid = host.post("{'service':'ufloDesignerMaintain#loadGridAssignees','args':[{'providerId':'host.userProvider'}],'pageNo':1,'pageSize':10,'filters':{'name':'Ali'}}");
		assertEquals("[u1]", grid.findValuesAsText("id").toString());
		// A null parent gives the root department d1. d1 gives its children d2 and d3, and the
		// name filter Sup narrows them to d3.
		assertEquals("[d1]", host.call("ufloDesignerMaintain#laodTreeAssignees", "host.deptProvider", null).findValuesAsText("id").toString());
		assertEquals("[d2, d3]", host.call("ufloDesignerMaintain#laodTreeAssignees", "host.deptProvider", "d1").findValuesAsText("id").toString());
		assertEquals("[d3]", host.post("{'service':'ufloDesignerMaintain#loadTreeAssignees','args':[{'providerId':'host.deptProvider','parentId':'d1','name':'Sup'}]}")
				.findValuesAsText("id").toString());
	}

	@Test
	public void listsTablesAndForms() throws Exception {
		// Table 7 and its form 70 go in with one execute of two statements; the check below reads
		// the first table listed.
		host.jdbc().execute("insert into UFLO_TABLE_DEFINITION(ID_,NAME_) values(7,'ORDER_');insert into UFLO_FORM(ID_,NAME_,TABLE_ID_) values(70,'Order',7)");
		assertEquals("ORDER_", host.call("ufloDesignerMaintain#loadTableInfo").get(0).get("name").getTextValue());
		assertEquals("Order", host.call("ufloDesignerMaintain#loadFormInfos", 7).get(0).get("name").getTextValue());
	}

	@Test
	public void opensTheViewThroughTheConfigCachedInTheContext() throws Exception {
		String name = "com.brivavia.uflo.designer.view.UfloDesignerMaintain";
		host.get("/" + name + ".d");
		// Binding the last request to the thread lets DoradoContext.getCurrent find a request
		// outside a web call.
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(host.lastRequest));
		UfloDesignerMaintain maintain = host.bean(UfloDesignerMaintain.BEAN_ID);
		DoradoContext context = DoradoContext.getCurrent();
		// assertSame proves that getViewConfig returns the object cached under the view name, not
		// a new one.
		assertSame(context.getAttribute(name), maintain.getViewConfig(context, name));
		RequestContextHolder.resetRequestAttributes();
	}

	@Test
	public void writesEachNodeKindsElement() throws Exception {
		ConvertService convertService = host.bean("uflo.designer.convertService");
		// Turns the second connection into a Handler condition that uses a bean instead of an
		// expression.
		Process process = convertService.graphToModel(GRAPH.replace("expression=\"level==1\"", "handlerBean=\"host.conditionHandler\"").replace("Expression", "Handler"));
		// The first connection, start to approve, gets an Other type, which the start flow below
		// is expected to leave out.
		process.getConnections().get(0).setConditionType("Other");
		java.io.File file = convertService.modelToUflo(process);
		assertTrue(file.getName().startsWith("UFLO_"));
		Element root = DocumentHelper.parseText(FileUtils.readFileToString(file, "UTF-8")).getRootElement();
		Element start = root.element("start");
		assertEquals("90,20,48,70", start.attributeValue("g"));
		assertEquals("Begin", start.attributeValue("label"));
		assertNull(start.element("sequence-flow").attribute("condition-type"));
		// Compare with the flow below: the connection with two vertices has nothing before the
		// colon, while the one with three has one point.
		assertEquals(":-40,-9", start.element("sequence-flow").attributeValue("g"));
		assertEquals("btnSave", start.element("component-authority").attributeValue("component"));
		// The first task element is approve, as its listener bean and description show.
		Element task = root.element("task");
		assertEquals("50,125,80,55", task.attributeValue("g"));
		assertEquals("host.taskListener", task.attributeValue("task-listener-bean"));
		// The newline from &#10; survives and is written as a description child element rather
		// than an attribute.
		assertEquals("Manager\napproves", task.elementText("description"));
		Element flow = task.element("sequence-flow");
		// The flow's to attribute names the target node, archive, rather than its id 3.
		assertEquals("archive", flow.attributeValue("to"));
		assertEquals("Handler", flow.attributeValue("condition-type"));
		assertEquals("host.conditionHandler", flow.attributeValue("handler-bean"));
		assertEquals("210,210:-40,-9", flow.attributeValue("g"));
		Element formElement = task.element("form-element");
		assertEquals("true", formElement.attributeValue("required"));
		// Camel-case designer attributes come out hyphenated, so editorType becomes editor-type.
		assertEquals("TextEditor", formElement.attributeValue("editor-type"));
		assertEquals("High", formElement.element("mapping").attributeValue("label"));
	}
}
