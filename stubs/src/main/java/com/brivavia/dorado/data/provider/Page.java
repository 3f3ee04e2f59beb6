// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.data.provider;

import java.util.Collection;

/** A page of entities; pageNo counts from 1. */
public class Page<T> {
	private int pageNo;
	private int pageSize;
	private int entityCount;
	private Collection<T> entities;

	public Page(int pageSize, int pageNo) {
		this.pageSize = pageSize;
		this.pageNo = pageNo;
	}
	public int getPageNo() {
		return pageNo;
	}
	public int getPageSize() {
		return pageSize;
	}
	public int getEntityCount() {
		return entityCount;
	}
	public void setEntityCount(int entityCount) {
		this.entityCount = entityCount;
	}
	public Collection<T> getEntities() {
		return entities;
	}
	public void setEntities(Collection<T> entities) {
		this.entities = entities;
	}
}
