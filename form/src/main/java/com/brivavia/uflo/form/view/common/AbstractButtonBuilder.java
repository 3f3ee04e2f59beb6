package com.brivavia.uflo.form.view.common;

import com.brivavia.dorado.view.View;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.action.Action;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

public abstract class AbstractButtonBuilder extends AbstractComponentBuilder implements ApplicationContextAware {
	/**
	 * Spring sets this through setApplicationContext. Subclasses look up action beans with it.
	 */
	protected ApplicationContext applicationContext;
	
	/**
	 * The click script of an action that has none of its own: validate dataSetTable, hand the
	 * action and button id to updateActionSave and execute it.
	 */
	protected String buildEventScript(View view,Action action,String actionStr,String id){
		// actionStr, id and the action name go into double-quoted script strings as they are, so
		// none may contain a double quote or a line break.
		StringBuffer sb=new StringBuffer();
		sb.append("var result=view.id(\""+Constants.DATASET+"\").getData().validate();if(result!='ok')return;\n");
		sb.append("view.id(\""+Constants.UPDATE_ACTION+"\").set(\"parameter\",{action:\""+actionStr+"\",buttonId:\""+id+"\"});\n");
		// The alert sits in execute's callback, so it shows only after the update action returns.
		sb.append("view.id(\""+Constants.UPDATE_ACTION+"\").execute(function(){\n");
		sb.append("dorado.MessageBox.alert(\""+action.getName()+"成功.\");\n");
		sb.append("});\n");
		return sb.toString();
	}
	
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext=applicationContext;
	}
}
