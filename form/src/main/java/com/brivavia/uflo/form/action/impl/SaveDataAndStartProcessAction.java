/*
 * Saves the form data, then starts a process instance bound to the saved master row. The row id
 * returned by saveFormData becomes the business id. The process is started for the login user with
 * the form process tag, the start task is flagged for completion, and the table definition's id is
 * the only variable.
 */
package com.brivavia.uflo.form.action.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.action.FormData;
import com.brivavia.uflo.service.ProcessService;
import com.brivavia.uflo.service.StartProcessInfo;
import com.brivavia.uflo.utils.EnvironmentUtils;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("uflo.form.saveDataAndStartProcessAction")
public class SaveDataAndStartProcessAction extends SaveFormDataAction {
	@Autowired
	@Qualifier("uflo.processService")
	private ProcessService processService;	
	@Override
	public String getName() {
		return "发起流程";
	}

	@Override
	public String getIcon() {
		return "url(>skin>common/icons.gif) -60px -220px";
	}
	
	@Override
	public void onViewInit(View view) {
	}	
	
	@Override
	public void execute(FormData formData,Session session) {
		String businessId=saveFormData(formData, session);
		long processId=formData.getProcessId();
		StartProcessInfo info=new StartProcessInfo(EnvironmentUtils.getEnvironment().getLoginUser());
		info.setBusinessId(businessId);
		info.setCompleteStartTask(true);
		info.setTag(Constants.UFLO_FORM_PROCESS_TAG);
		Map<String,Object> variables=new HashMap<String, Object>();
		variables.put(Constants.TABLE_DEF_ID, formData.getTable().getId());
		info.setVariables(variables);
		processService.startProcessById(processId, info);
		
	}

	@Override
	public String getClickScript(String actionId) {
		// Returns null, so this action supplies no custom click script.
		return null;
	}
}
