/*
 * Turns an input of class "ufloradio" that has an id and a binding field into a RadioGroup
 * rendered over it and bound to the shared dataset, stored in the component map under that id.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.form.RadioGroup;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractComponentBuilder;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.InputTag;
import org.springframework.stereotype.Component;

@Component("com.brivavia.uflo.form.view.common.impl.RadioGroupBuilder")
public class RadioGroupBuilder extends AbstractComponentBuilder {

	public boolean support(TagNode node) {
		if(node instanceof InputTag){
			InputTag input=(InputTag)node;
			String css=input.getAttribute("class");
			if(css!=null && css.equals("ufloradio")){
				return true;
			}else{
				return false;
			}
		}
		return false;
	}

	public void build(TagNode node, View view,Map<String, com.brivavia.dorado.view.widget.Component> map,Map<String, Boolean> mappingMap, TableDefinition table) {
		InputTag input=(InputTag)node;
		String id=input.getAttribute("id");
		if(StringUtils.isEmpty(id))return;
		// The id is checked before the field, and an id already in the map is skipped so each
		// target gets one group.
		if(map.containsKey(id))return;
		String field=input.getAttribute(Constants.BINDING_FIELD);
		if(StringUtils.isEmpty(field))return;
		RadioGroup radioGroup=new RadioGroup();
		radioGroup.setRenderOn("#"+id);
		radioGroup.setDataSet(Constants.DATASET);
		// The field is lowercased, e.g. Status binds to property status.
		radioGroup.setProperty(field.toLowerCase());
		view.addChild(radioGroup);
		map.put(id, radioGroup);
	}

}
