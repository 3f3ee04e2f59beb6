/*
 * Turns a div of class "uflotext" or "ufloselect" with a binding field and id into a text editor
 * bound to the shared dataset. It chooses a PasswordEditor when the div's type attribute is
 * "password" and a TextEditor otherwise.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.form.AbstractTextEditor;
import com.brivavia.dorado.view.widget.form.PasswordEditor;
import com.brivavia.dorado.view.widget.form.TextEditor;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractComponentBuilder;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.Div;
import org.springframework.stereotype.Component;

@Component("com.brivavia.uflo.form.view.common.impl.TextEditorBuilder")
public class TextEditorBuilder extends AbstractComponentBuilder{

	public boolean support(TagNode node) {
		if(node instanceof Div){
			Div div=(Div)node;
			String css=div.getAttribute("class");
			if(css!=null && (css.equals("uflotext") || css.equals("ufloselect"))){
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
		String type=element.getAttribute("type");
		AbstractTextEditor editor=null;
		// Any other or missing type gives a plain TextEditor, so ufloselect divs get one too.
		if(type!=null && type.equals("password")){
			editor=new PasswordEditor();
		}else{
			editor=new TextEditor();
		}
		// The width is passed on exactly as getWidth returns it, without the px trimming applied
		// to text area heights.
		editor.setWidth(getWidth(element));
		editor.setProperty(field.toLowerCase());
		editor.setDataSet(Constants.DATASET);
		editor.setRenderOn("#"+id);
		// The mapping trigger is added only when mappingMap holds true for the field as written,
		// not for its lowercase form.
		Boolean hasMapping=mappingMap.get(field);
		if(hasMapping!=null&&hasMapping){
			editor.setTrigger(Constants.MAPPING_DROPDOWN);
		}
		view.addChild(editor);
		map.put(id,editor);
	}
}
