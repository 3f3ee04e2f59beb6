// Stand-in for the host application's extension beans: plain configured data, no real directory.
package com.brivavia.uflo.host;

import com.brivavia.uflo.process.assign.AssigneeProvider;
import com.brivavia.uflo.process.assign.Entity;
import com.brivavia.uflo.process.assign.PageQuery;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * Assignees from configured "id,name,parentId" lines. A query gives the children of parentId (a
 * tree with no parentId gives its roots), those whose id or name holds the query parameter's id or
 * name, one page of them and their count.
 */
public class ConfiguredAssigneeProvider implements AssigneeProvider {
	private String name;
	private boolean tree;
	private boolean disabled;
	private List<String> entities = new ArrayList<String>();

	public void queryEntities(PageQuery<Entity> pageQuery, String parentId) {
		Entity filter = (Entity) pageQuery.getQueryParameter();
		List<Entity> matched = new ArrayList<Entity>();
		for (String line : entities) {
			String[] values = (line + ",").split(",", -1);
			boolean parentOk = parentId == null ? !tree || values[2].isEmpty() : parentId.equals(values[2]);
			boolean filterOk = filter == null || contains(values[0], filter.getId()) || contains(values[1], filter.getName());
			if (parentOk && filterOk) {
				matched.add(new Entity(values[0], values[1]));
			}
		}
		int from = Math.min((pageQuery.getPageIndex() - 1) * pageQuery.getPageSize(), matched.size());
		pageQuery.setResult(matched.subList(from, Math.min(from + pageQuery.getPageSize(), matched.size())));
		pageQuery.setRecordCount(matched.size());
	}
	private boolean contains(String value, String part) {
		return part != null && StringUtils.contains(value, part);
	}
	public boolean isTree() {
		return tree;
	}
	public void setTree(boolean tree) {
		this.tree = tree;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public boolean disable() {
		return disabled;
	}
	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}
	public void setEntities(List<String> entities) {
		this.entities = entities;
	}
}
