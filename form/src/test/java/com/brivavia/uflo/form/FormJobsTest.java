/*
 * Drives the form module end to end through a TestHost. Class setup creates a leave master table
 * LEAVE_ and a slave table LEAVE_ITEM, registers both with their column definitions, and deploys a
 * one-task process. Each test then works through HTTP-style requests or the commonPage#save
 * service and checks the results with SQL or with the process and history services. All tests
 * share the static host, database and process id, and none deletes anything. Rows and tasks from
 * one test therefore stay visible to the others, and each test keeps its own data apart by giving
 * its row a distinct title.
 */
package com.brivavia.uflo.form;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.brivavia.dorado.test.TestHost;
import com.brivavia.uflo.model.HistoryTask;
import com.brivavia.uflo.model.ProcessInstance;
import com.brivavia.uflo.service.HistoryService;
import com.brivavia.uflo.service.ProcessService;
import com.brivavia.uflo.service.StartProcessInfo;

import java.io.ByteArrayInputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.JsonNode;
import org.junit.BeforeClass;
import org.junit.Test;

/** The form part's jobs through its resolvers, page and actions, as the host joins them. */
public class FormJobsTest {
	/**
	 * One form with an element of each kind the page builder turns into an editor: a text field, a
	 * password field, a select and a radio on the mapped grade column, a textarea, a checkbox, a
	 * grid whose column binds the slave ITEM, two action buttons, and the approve-form and opinion
	 * tables. The width and height styles feed the size assertions.
	 */
	private static final String HTML = "<div class='uflotext' id='t1' bindingfield='TITLE' style='width:200px'></div>"
			+ "<div class='uflotext' id='t2' bindingfield='DAYS' type='password'></div><div class='ufloselect' id='t3' bindingfield='grade'></div>"
			+ "<div class='uflotextarea' id='t4' bindingfield='TITLE' style='height:80px'></div><input class='uflocheckbox' id='c1' bindingfield='DAYS'/>"
			+ "<input class='ufloradio' id='r1' bindingfield='grade'/><div class='uflogrid' id='g1'><div class='uflogridheader'><span class='uflogridcolumn' bindingfield='ITEM'>Item</span></div></div>"
			+ "<input class='uflobutton' id='b1' action='uflo.form.saveFormDataAction'/><input class='uflobutton' id='b3' action='uflo.form.seeProcessImageAction'/>"
			+ "<table class='ufloapproveform'><tr><td><div id='af'></div></td></tr></table><table class='ufloapproveopinion'><tr><td><div id='ho'></div></td></tr></table>";
	/**
	 * A start node flowing to one task, approve, whose form elements are grade and a checkbox
	 * urgent with Read authority. The single quotes are turned into double quotes before deploy.
	 */
	private static final String PROCESS = "<uflo-process name='leave'><start name='start'><sequence-flow to='approve'/></start><task name='approve'>"
			+ "<form-element name='grade' caption='Grade'/><form-element name='urgent' caption='Urgent' editor-type='CheckBox' authority='Read'/></task></uflo-process>";
	private static TestHost host;
	private static ProcessService processService;
	/**
	 * Id of the process deployed once in start and reused by every save and task page.
	 */
	private static long processId;

	@BeforeClass
	public static void start() throws Exception {
		host = new TestHost();
		// Only the business tables and their definition rows are added here; the UFLO tables are
		// already present. The definition of LEAVE_ lists four columns (TITLE, DAYS, grade, KIND)
		// although the SQL table has more, which is why the fields test expects four. grade
		// carries the Custom mapping 1=High,2=Low, and KIND takes its items from host.leaveKinds.
		host.jdbc().execute("create table LEAVE_(ID_ bigint primary key, PROCESS_PROMOTER_ varchar(60), TITLE varchar(60), DAYS int, GRADE varchar(10), KIND varchar(10), STATE_ varchar(20));"
				+ "create table LEAVE_ITEM(ID_ bigint primary key, MASTER_ID_ bigint, ITEM varchar(60), STATE_ varchar(20));"
				+ "insert into UFLO_TABLE_DEFINITION(ID_,NAME_) values(1,'LEAVE_');insert into UFLO_TABLE_DEFINITION(ID_,NAME_,MASTER_TABLE_ID_) values(2,'LEAVE_ITEM',1);"
				+ "insert into UFLO_TABLE_COLUMN(ID_,NAME_,DATA_TYPE_,TABLE_ID_,EMPTY_,MAPPING_SOURCE_,MAPPING_) values (11,'TITLE','varchar',1,true,null,null),"
				+ "(12,'DAYS','int',1,true,null,null),(13,'grade','varchar',1,true,'Custom','1=High,2=Low'),(14,'KIND','varchar',1,true,'MappingProvider','host.leaveKinds'),(21,'ITEM','varchar',2,true,null,null)");
		processService = host.bean("uflo.processService");
		processId = processService.deployProcess(new ByteArrayInputStream(PROCESS.replace('\'', '"').getBytes("UTF-8"))).getId();
	}

	/**
	 * Posts the form to the save endpoint, with the content URL-encoded because it holds quotes
	 * and angle brackets. An empty id makes a new form. The method returns the highest UFLO_FORM
	 * id under the given name, so a rename that returns the old id shows the row was updated
	 * rather than inserted.
	 */
	private static long saveForm(String id, String name, String content) throws Exception {
		host.request("POST", "/dorado/uflo/form/save?tableId=1&name=" + name + "&id=" + id + "&content=" + URLEncoder.encode(content, "UTF-8"), null);
		return host.jdbc().queryForObject("select max(ID_) from UFLO_FORM where NAME_=?", Long.class, name);
	}

	/**
	 * Passes only when the GET throws. The AssertionError from fail is an Error, not an Exception,
	 * so it escapes the catch and fails the test.
	 */
	private static void refused(String url) throws Exception {
		try {
			host.request("GET", url, null);
			fail(url + " was not refused");
		} catch (Exception expected) {
		}
	}

	/**
	 * Calls commonPage#save the way the view-service endpoint would. The action argument picks the
	 * uflo.form action bean, and row and processData are spliced in raw, so they must already be
	 * JSON text; "null" sends no approve data.
	 */
	private JsonNode save(String action, String taskId, String row, String processData) throws Exception {
		return host.post("{'service':'uflo.form.commonPage#save','args':[{'action':'uflo.form." + action + "','tableId':1,'processId':" + processId
				+ ",'taskId':'" + taskId + "','dataSetTable':" + row + ",'autoFormTaskProcess':" + processData + "}]}");
	}

	private Map<String, Object> row(String title) {
		return host.jdbc().queryForMap("select * from LEAVE_ where TITLE=?", title);
	}

	/**
	 * Returns the index-th top-level child of the given kind, counting from 0, or null. Because of
	 * the && short-circuit, index is decremented only on a matching kind; for example, index 1
	 * skips the first TextEditor and returns the second.
	 */
	private JsonNode component(JsonNode view, String kind, int index) {
		for (JsonNode child : view.get("children")) {
			if (child.get("kind").getTextValue().equals(kind) && index-- == 0) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Saves a new row while starting the process, then finds the task whose instance has that row
	 * id as its business id. The query expects one task, so the title must not have been used
	 * before.
	 */
	private long startFromForm(String title) throws Exception {
		save("saveDataAndStartProcessAction", "", "{'title':'" + title + "','grade':'1'}", "null");
		String businessId = row(title).get("ID_").toString();
		return host.jdbc().queryForObject("select t.ID_ from UFLO_TASK t join UFLO_PROCESS_INSTANCE i on t.PROCESS_INSTANCE_ID_=i.ID_ where i.BUSINESS_ID_=?", Long.class, businessId);
	}

	@Test
	public void listsEveryActionBean() throws Exception {
		JsonNode actions = host.get("/dorado/uflo/form/actions");
		// Each action bean is listed as a pair of caption and bean id.
		assertEquals(5, actions.size());
		assertTrue(actions.toString().contains("[\"保存数据\",\"uflo.form.saveFormDataAction\"]"));
	}

	@Test
	public void savesLoadsAndUpdatesAForm() throws Exception {
		long id = saveForm("", "first", HTML);
		JsonNode form = host.get("/dorado/uflo/form/load?formId=" + id);
		assertEquals(HTML, form.get("content").getTextValue());
		assertEquals(id, form.get("id").getLongValue());
		assertEquals(id, saveForm(String.valueOf(id), "renamed", HTML));
		assertEquals("renamed", host.get("/dorado/uflo/form/load?formId=" + id).get("name").getTextValue());
		// A load with no formId answers an empty string rather than a form.
		assertEquals("", host.get("/dorado/uflo/form/load").getTextValue());
	}

	@Test
	public void answersTheTableDefinition() throws Exception {
		JsonNode table = host.get("/dorado/uflo/form/fields?tableId=1");
		assertEquals("LEAVE_", table.get("name").getTextValue());
		// Only the four defined columns are listed, and LEAVE_ITEM appears under slaveTables
		// because its MASTER_TABLE_ID_ is 1.
		assertEquals(4, table.get("columns").size());
		assertEquals("ITEM", table.get("slaveTables").get(0).get("columns").get(0).get("name").getTextValue());
		refused("/dorado/uflo/form/fields");
	}

	@Test
	public void opensTheFormPageByPath() throws Exception {
		long id = saveForm("", "page", HTML);
		// Opening a form by its path forwards to the common page with the form's table id.
		String url = host.request("GET", "/dorado/uflo/form/" + id, null).getForwardedUrl();
		assertEquals("/com.brivavia.uflo.form.view.common.CommonPage.d?tableId=1", url);
		JsonNode page = host.get(url);
		assertEquals(HTML, component(page, "HtmlContainer", 0).get("content").getTextValue());
		JsonNode text = component(page, "TextEditor", 0);
		// Each editor's property is the binding field lower-cased, so TITLE becomes title.
		assertEquals("title", text.get("property").getTextValue());
		assertEquals("200px", text.get("width").getTextValue());
		assertEquals("days", component(page, "PasswordEditor", 0).get("property").getTextValue());
		// The ufloselect on grade becomes the second TextEditor and gets a drop-down trigger.
		assertEquals("autoMappingDropDown1", component(page, "TextEditor", 1).get("trigger").getTextValue());
		// The style height:80px turns into 80; the textarea without a style, checked below, gets
		// an empty height.
		assertEquals("80", component(page, "TextArea", 0).get("height").getTextValue());
		assertEquals("days", component(page, "CheckBox", 0).get("property").getTextValue());
		assertEquals("grade", component(page, "RadioGroup", 0).get("property").getTextValue());
		assertEquals("item", component(page, "Container", 0).get("children").get(1).get("children").get(0).get("property").getTextValue());
		assertEquals("保存数据", component(page, "Button", 0).get("caption").getTextValue());
		// The grade items come from its Custom mapping, so item 1 is Low.
		assertEquals("Low", component(page, "ListDropDown", 0).get("items").get("grade").get(1).get("label").getTextValue());
		assertEquals("Sick leave", component(page, "ListDropDown", 0).get("items").get("kind").get(1).get("label").getTextValue());
		// With no processId and taskId, no approve form is built.
		assertNull(component(page, "AutoForm", 0));
		String other = "<div class='uflotextarea' id='t5' bindingfield='DAYS'></div>";
		page = host.get("/com.brivavia.uflo.form.view.common.CommonPage.d?tableId=1&formId=" + saveForm("", "other", other));
		assertEquals(other, component(page, "HtmlContainer", 0).get("content").getTextValue());
		assertEquals("", component(page, "TextArea", 0).get("height").getTextValue());
		// Both a non-numeric and an unknown form id are refused.
		refused("/dorado/uflo/form/abc");
		refused("/dorado/uflo/form/999");
	}

	@Test
	public void buildsTheTaskPage() throws Exception {
		long taskId = startFromForm("task page");
		long formId = saveForm("", "task", HTML);
		host.request("GET", "/dorado/uflo/form/" + formId, null);
		// The page request names only the table, the process and the task, not a formId; it
		// follows the by-path GET of the newly saved form.
		JsonNode page = host.get("/com.brivavia.uflo.form.view.common.CommonPage.d?tableId=1&processId=" + processId + "&taskId=" + taskId);
		assertEquals("task page", component(page, "DataSet", 0).get("data").get("title").getTextValue());
		JsonNode approve = component(page, "AutoForm", 0);
		// urgent is listed first and is read-only because of its Read authority; TASK_OPINION_
		// follows it.
		assertEquals("urgent", approve.get("children").get(0).get("name").getTextValue());
		assertTrue(approve.get("children").get(0).get("readOnly").getBooleanValue());
		assertEquals("TASK_OPINION_", approve.get("children").get(1).get("name").getTextValue());
		assertEquals(4, component(page, "Grid", 0).get("children").size());
		assertEquals(String.valueOf(taskId), component(page, "UfloProcessDiagram", 0).get("requestParameterValue").getTextValue());
		// The second button runs seeProcessImageAction. With a taskId its script shows the
		// diagram; without one, the script carries the message about the missing taskId.
		assertTrue(component(page, "Button", 1).get("onClick").getTextValue().endsWith("diagram.show()"));
		page = host.get("/com.brivavia.uflo.form.view.common.CommonPage.d?tableId=1&formId=" + formId);
		assertTrue(component(page, "Button", 1).get("onClick").getTextValue().contains("当前没有taskId参数"));
		// An approve-form table with no cell inside yields no AutoForm, while the other editors of
		// the form are still built.
		long rowless = saveForm("", "rowless", "<table class='ufloapproveform'> </table><div class='uflotext' id='t1' bindingfield='TITLE'></div>");
		page = host.get("/com.brivavia.uflo.form.view.common.CommonPage.d?tableId=1&formId=" + rowless + "&processId=" + processId + "&taskId=" + taskId);
		assertNull(component(page, "AutoForm", 0));
		assertEquals("title", component(page, "TextEditor", 0).get("property").getTextValue());
	}

	@Test
	public void insertsThenUpdatesMasterAndSlaveRows() throws Exception {
		// The login user is expected to be stored as PROCESS_PROMOTER_ on insert.
		host.loginUser = "alice";
		// Slave rows are read from the key salvetables. A slave row without ID_ is inserted under
		// the new master id.
		save("saveFormDataAction", "", "{'title':'trip','days':3,'salvetables':[{'item':'train'}]}", "null");
		Map<String, Object> row = row("trip");
		assertEquals("alice", row.get("PROCESS_PROMOTER_"));
		assertEquals("InProgress", row.get("STATE_"));
		Map<String, Object> item = host.jdbc().queryForMap("select * from LEAVE_ITEM where MASTER_ID_=?", row.get("ID_"));
		assertEquals("train", item.get("ITEM"));
		// Passing ID_ for both the master and the slave turns this same action into an update of
		// both rows.
		save("saveFormDataAction", "", "{'ID_':" + row.get("ID_") + ",'title':'trip','days':4,'salvetables':[{'ID_':" + item.get("ID_") + ",'item':'plane'}]}", "null");
		assertEquals(4, row("trip").get("DAYS"));
		assertEquals("plane", host.jdbc().queryForObject("select ITEM from LEAVE_ITEM where MASTER_ID_=?", String.class, row.get("ID_")));
		host.loginUser = null;
	}

	@Test
	public void startsCompletesAndEndsTheProcess() throws Exception {
		long taskId = startFromForm("conference");
		Object rowId = row("conference").get("ID_");
		ProcessInstance instance = processService.getProcessInstanceById(host.jdbc().queryForObject("select PROCESS_INSTANCE_ID_ from UFLO_TASK where ID_=?", Long.class, taskId));
		assertEquals(rowId.toString(), instance.getBusinessId());
		assertEquals("UFLO_FORM_PROCESS_", instance.getTag());
		assertEquals(1L, processService.getProcessVariable("TABLE_DEF_ID_", instance.getId()));
		host.loginUser = "bob";
		// Row fields and approve fields become process variables, and TASK_OPINION_ becomes the
		// task opinion. Because approve is the only task, the process ends here and the row turns
		// Completed.
		save("completeTaskAction", String.valueOf(taskId), "{'ID_':" + rowId + ",'grade':'2'}", "{'TASK_OPINION_':'Agreed','urgent':true}");
		host.loginUser = null;
		assertEquals("2", processService.getProcessVariable("grade", instance.getId()));
		assertEquals(true, processService.getProcessVariable("urgent", instance.getId()));
		HistoryTask history = history(instance.getId());
		assertEquals("Agreed", history.getOpinion());
		assertEquals("bob", history.getAssignee());
		assertEquals("Completed", row("conference").get("STATE_"));
	}

	/**
	 * Returns the first history task of the instance; this process has a single task, so that is
	 * approve.
	 */
	private HistoryTask history(long instanceId) {
		List<HistoryTask> list = ((HistoryService) host.bean("uflo.historyService")).createHistoryTaskQuery().rootProcessInstanceId(instanceId).list();
		return list.get(0);
	}

	@Test
	public void savesAndCompletesWithoutOpinion() throws Exception {
		long taskId = startFromForm("course");
		Object rowId = row("course").get("ID_");
		// An empty TASK_OPINION_ leaves the history opinion null. The changed DAYS is still
		// written to the row.
		save("completeTaskAndSaveFormDataAction", String.valueOf(taskId), "{'ID_':" + rowId + ",'title':'course','days':5}", "{'TASK_OPINION_':''}");
		assertEquals(5, row("course").get("DAYS"));
		assertEquals("Completed", row("course").get("STATE_"));
		assertNull(history(host.jdbc().queryForObject("select ID_ from UFLO_PROCESS_INSTANCE where BUSINESS_ID_=?", Long.class, rowId.toString())).getOpinion());
	}

	@Test
	public void leavesRowsOfOtherProcessesAlone() throws Exception {
		save("saveFormDataAction", "", "{'title':'untagged'}", "null");
		save("saveFormDataAction", "", "{'title':'no table'}", "null");
		StartProcessInfo untagged = new StartProcessInfo(null);
		untagged.setBusinessId(row("untagged").get("ID_").toString());
		Map<String, Object> variables = new HashMap<String, Object>();
		variables.put("TABLE_DEF_ID_", 1L);
		untagged.setVariables(variables);
		StartProcessInfo noTable = new StartProcessInfo(null);
		noTable.setBusinessId(row("no table").get("ID_").toString());
		noTable.setTag("UFLO_FORM_PROCESS_");
		// Two processes are started directly through the service, each missing one of the marks a
		// form start sets: one has no tag and the other has no TABLE_DEF_ID_. Completing every
		// open task, including tasks left by other tests, must leave both rows InProgress.
		for (StartProcessInfo info : new StartProcessInfo[] { untagged, noTable }) {
			// Completing the start task moves each instance on to an open approve task, which the
			// loop below then completes.
			info.setCompleteStartTask(true);
			processService.startProcessById(processId, info);
		}
		for (Long taskId : host.jdbc().queryForList("select ID_ from UFLO_TASK", Long.class)) {
			save("completeTaskAction", String.valueOf(taskId), "{}", "null");
		}
		assertEquals("InProgress", row("untagged").get("STATE_"));
		assertEquals("InProgress", row("no table").get("STATE_"));
	}
}
