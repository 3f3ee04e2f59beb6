/*
 * Editor widget kinds for a column; TableColumn persists them by ordinal, so constant order
 * matters.
 */
package com.brivavia.uflo.form.model;

public enum EditorType {
	TextEditor,
	PasswordEditor,
	TextArea, 
	CheckBox, 
	RadioGroup,
	NumberSpinner
}
