/*
 * Keeps one Form per thread in a static ThreadLocal: setForm replaces the current thread's value,
 * and getForm returns it, or null if nothing was set.
 */
package com.brivavia.uflo.form.controller;

import com.brivavia.uflo.form.model.Form;

public class FormHolder {
	private static final ThreadLocal<Form> form=new ThreadLocal<Form>();
	
	public static Form getForm(){
		return form.get();
	}
	
	public static void setForm(Form formObj){
		form.set(formObj);
	}
}
