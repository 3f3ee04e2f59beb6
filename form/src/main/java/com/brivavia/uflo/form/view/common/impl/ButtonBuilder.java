/*
 * Turns an input of class "uflobutton" into a Button rendered over that input. Its action
 * attribute names a Spring bean implementing Action, which is given the view through onViewInit
 * and then supplies caption, icon and click script. A click script from the action is prefixed
 * with dataset validation and a parameter set on the update action; without one, the inherited
 * buildEventScript supplies the script.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.common.event.DefaultClientEvent;
import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.base.Button;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.action.Action;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractButtonBuilder;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.InputTag;
import org.springframework.stereotype.Component;

@Component("com.brivavia.uflo.form.view.common.impl.ButtonBuilder")
public class ButtonBuilder extends AbstractButtonBuilder {
	
	public boolean support(TagNode node) {
		if(node instanceof InputTag){
			InputTag input=(InputTag)node;
			String css=input.getAttribute("class");
			if(css!=null && css.equals("uflobutton")){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	public void build(TagNode node, View view,Map<String, com.brivavia.dorado.view.widget.Component> map,Map<String, Boolean> mappingMap,TableDefinition table) {
		InputTag input=(InputTag)node;
		String actionStr=input.getAttribute("action");
		// Both action and id must be present, and an id already in the map is skipped.
		if(StringUtils.isEmpty(actionStr))return;
		String id=input.getAttribute("id");
		if(StringUtils.isEmpty(id)) return;
		if(map.containsKey(id)) return;
		// getBean fails with an exception when no bean has that name.
		Action action = (Action)applicationContext.getBean(actionStr);
		action.onViewInit(view);
		
		Button button=new Button();
		button.setCaption(action.getName());
		button.setIcon(action.getIcon());
		button.setId(id);
		button.setRenderOn("#"+id);
		String script=action.getClickScript(Constants.UPDATE_ACTION);
		DefaultClientEvent event=new DefaultClientEvent();
		if(StringUtils.isNotEmpty(script)){
			StringBuffer sb=new StringBuffer();
			// The prefix stops the click unless validate() returns 'ok'; then e.g. action save on
			// button b1 sets parameter {action:"save",buttonId:"b1"} before the action's own
			// script runs.
			sb.append("var result=view.id(\""+Constants.DATASET+"\").getData().validate();if(result!='ok')return;\n");
			sb.append("view.id(\""+Constants.UPDATE_ACTION+"\").set(\"parameter\",{action:\""+actionStr+"\",buttonId:\""+id+"\"});\n");
			script=sb.toString()+script;
			event.setScript(script);			
		}else{
			event.setScript(buildEventScript(view, action, actionStr, id));
		}
		button.addClientEventListener("onClick", event);
		view.addChild(button);
		map.put(id, button);
	}

}
