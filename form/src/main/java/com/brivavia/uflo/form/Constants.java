/*
 * String keys shared by the form actions. Some name entries read from the submitted form and
 * process data; others name the fixed table columns that the save action writes alongside the
 * defined ones.
 */
package com.brivavia.uflo.form;

public interface Constants {
	public static final String SLAVE_PROPERTY="salvetables";
	public static final String BINDING_FIELD="bindingfield";
	
	public static final String DATASET="dataSetTable";
	public static final String UPDATE_ACTION="updateActionSave";
	public static final String MAPPING_DROPDOWN="autoMappingDropDown1";
	public static final String STATE_COLUMN="STATE_";
	/**
	 * This is also the map key for a row's id. A missing value or "0" marks the row as new, so it
	 * is inserted rather than updated.
	 */
	public static final String PRIMARY_KEY_COLUMN="ID_";
	public static final String MASTER_ID="MASTER_ID_";
	//大文本意见
	public static final String TASK_OPINION="TASK_OPINION_";

	//任务处理表单
	public static final String PROCESS_TASK_FORM="autoFormTaskProcess";
	//自定义表单流程标示
	public static final String UFLO_FORM_PROCESS_TAG="UFLO_FORM_PROCESS_";
	
	public static final String TABLE_DEF_ID="TABLE_DEF_ID_";
	public static final String PROCESS_PROMOTER="PROCESS_PROMOTER_";
}
