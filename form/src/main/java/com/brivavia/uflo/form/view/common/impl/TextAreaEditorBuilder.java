/*
 * Turns a div of class "uflotextarea" with a binding field and id into a TextArea bound to the
 * shared dataset. It uses the div's height and adds the mapping dropdown trigger when mappingMap
 * marks the field true.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.form.TextArea;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractComponentBuilder;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.Div;
import org.springframework.stereotype.Component;

@Component("com.brivavia.uflo.form.view.common.impl.TextAreaEditorBuilder")
public class TextAreaEditorBuilder extends AbstractComponentBuilder {

	public boolean support(TagNode node) {
		if(node instanceof Div){
			Div div=(Div)node;
			String css=div.getAttribute("class");
			if(css!=null && css.equals("uflotextarea")){
				return true;
			}
		}
		return false;
	}

	public void build(TagNode node, View view,Map<String, com.brivavia.dorado.view.widget.Component> map,Map<String, Boolean> mappingMap, TableDefinition table) {
		Div element=(Div)node;
		String field=element.getAttribute(Constants.BINDING_FIELD);
		if(StringUtils.isEmpty(field))return;
		String id=element.getAttribute("id");
		if(StringUtils.isEmpty(id))return;
		if(map.containsKey(id))return;
		TextArea editor=new TextArea();
		editor.setId(id);
		editor.setRenderOn("#"+id);
		String height=getHeight(element);
		// A px suffix is cut off, so "120px" becomes "120"; other values pass through unchanged.
		if(height.endsWith("px")){ height=height.substring(0, height.indexOf("px"));
		}
		editor.setHeight(height);
		editor.setProperty(field.toLowerCase());
		// mappingMap is looked up with the field as written, while the property uses its lowercase
		// form; a missing entry or false adds no trigger.
		Boolean hasMapping=mappingMap.get(field);
		if(hasMapping!=null&&hasMapping){
			editor.setTrigger(Constants.MAPPING_DROPDOWN);
		}
		editor.setDataSet(Constants.DATASET);
		view.addChild(editor);
		map.put(id, editor);
	}
}
