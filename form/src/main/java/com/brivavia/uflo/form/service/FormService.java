/*
 * Lists every table definition, and the forms of one table, as light id-name pairs.
 */
package com.brivavia.uflo.form.service;

import com.brivavia.uflo.form.model.FormInfo;
import com.brivavia.uflo.form.model.TableInfo;

import java.util.List;

public interface FormService {
	public List<TableInfo> queryTableInfo();
	public List<FormInfo> queryFormInfos(long tableId);
}
