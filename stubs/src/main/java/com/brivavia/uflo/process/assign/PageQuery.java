// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.process.assign;

import java.util.Collection;

/** A page to fill: pageIndex counts from 1. */
public class PageQuery<T> {
	private final int pageIndex;
	private final int pageSize;
	private Object queryParameter;
	private Collection<T> result;
	private int recordCount;

	public PageQuery(int pageIndex, int pageSize) {
		this.pageIndex = pageIndex;
		this.pageSize = pageSize;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public int getPageSize() {
		return pageSize;
	}
	public Object getQueryParameter() {
		return queryParameter;
	}
	public void setQueryParameter(Object queryParameter) {
		this.queryParameter = queryParameter;
	}
	public Collection<T> getResult() {
		return result;
	}
	public void setResult(Collection<T> result) {
		this.result = result;
	}
	public int getRecordCount() {
		return recordCount;
	}
	public void setRecordCount(int recordCount) {
		this.recordCount = recordCount;
	}
}
