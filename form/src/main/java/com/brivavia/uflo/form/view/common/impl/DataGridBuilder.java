/*
 * Turns a div of class "uflogrid" into a Container holding a toolbar and a DataGrid. The toolbar's
 * DataPilot and the grid both use the slave property path of the shared dataset, so rows the pilot
 * adds or removes are the rows the grid shows. Columns come from the first child div of class
 * "uflogridheader". buildDataColumn makes one column per field, using the field as both name and
 * property.
 */
package com.brivavia.uflo.form.view.common.impl;

import com.brivavia.dorado.view.View;
import com.brivavia.dorado.view.widget.Container;
import com.brivavia.dorado.view.widget.base.toolbar.ToolBar;
import com.brivavia.dorado.view.widget.datacontrol.DataPilot;
import com.brivavia.dorado.view.widget.grid.DataColumn;
import com.brivavia.dorado.view.widget.grid.DataGrid;
import com.brivavia.uflo.form.Constants;
import com.brivavia.uflo.form.model.TableDefinition;
import com.brivavia.uflo.form.view.common.AbstractComponentBuilder;

import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.htmlparser.Node;
import org.htmlparser.nodes.TagNode;
import org.htmlparser.tags.Div;
import org.htmlparser.tags.Span;
import org.htmlparser.util.NodeList;
import org.springframework.stereotype.Component;

@Component("com.brivavia.uflo.form.view.common.impl.DataGridBuilder")
public class DataGridBuilder extends AbstractComponentBuilder {
	
	public boolean support(TagNode node) {
		if(node instanceof Div){
			Div div=(Div)node;
			String css=div.getAttribute("class");
			if(css!=null && css.equals("uflogrid")){
				return true;
			}
		}
		return false;
	}

	public void build(TagNode node, View view,Map<String, com.brivavia.dorado.view.widget.Component> map,Map<String, Boolean> mappingMap, TableDefinition table) {
		Div div=(Div)node;
		String id=div.getAttribute("id");
		if(StringUtils.isEmpty(id))return;
		if(map.containsKey(id))return;
		Container container=new Container();
		container.setRenderOn("#"+id);
		view.addChild(container);
		// The container is registered before the header is looked for, so a grid div without a
		// header still yields a container holding only its toolbar.
		map.put(id, container);
		ToolBar toolbar=new ToolBar();
		DataPilot dp=new DataPilot();
		dp.setItemCodes("+,-");
		// Pilot and grid share dataset and data path, which ties the pilot's edits to the grid's
		// rows.
		dp.setDataSet(Constants.DATASET);
		dp.setDataPath(Constants.SLAVE_PROPERTY);
		toolbar.addItem(dp);
		container.addChild(toolbar);
		NodeList list=div.getChildren();
		for(int i=0;i<list.size();i++){
			Node cnode=list.elementAt(i);
			if(cnode instanceof Div){
				Div cdiv=(Div)cnode;
				String css=cdiv.getAttribute("class");
				if(css!=null && css.equals("uflogridheader")){
					DataGrid grid=buildDataGrid(view,cdiv);
					container.addChild(grid);
					// Only the first matching header div is used; later ones are ignored.
					return;
				}
			}
		}
	}

	/**
	 * Each span with class "uflogridcolumn" and a bindingfield becomes a column, in document order.
	 * Because automatic columns are off, only these columns are shown.
	 */
	private DataGrid buildDataGrid(View view,Div div){
		DataGrid grid=new DataGrid();
		grid.setDataSet(Constants.DATASET);
		grid.setDataPath(Constants.SLAVE_PROPERTY);
		grid.setAutoCreateColumns(false);
		grid.setHeight("220");
		
		// Only direct span children of the header are read; spans nested deeper are skipped.
		NodeList list=div.getChildren();
		for(int i=0;i<list.size();i++){
			Node node=list.elementAt(i);
			if(node instanceof Span){
				Span span=(Span)node;
				String css=span.getAttribute("class");
				if(css!=null && css.equals("uflogridcolumn")){
					String bindingField=span.getAttribute(Constants.BINDING_FIELD);
					if(StringUtils.isEmpty(bindingField)) continue;
					// The caption is the span's inner HTML as written, markup included.
					String caption=span.getChildrenHTML();
					grid.addColumn(buildDataColumn(bindingField.toLowerCase(), caption));
				}
			}
		}
		return grid;
	}
	
	private DataColumn buildDataColumn(String field,String caption){
		DataColumn col=new DataColumn();
		col.setName(field);
		col.setProperty(field);
		col.setCaption(caption);
		return col;
	}
}
