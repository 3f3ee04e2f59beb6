// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.assign;

public interface AssigneeProvider {
	boolean isTree();
	String getName();
	void queryEntities(PageQuery<Entity> pageQuery, String parentId);
	boolean disable();
}
