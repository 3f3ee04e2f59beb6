package com.brivavia.uflo.designer.model;

/**
 * How a connection's condition is given: an expression, or a handler bean.
 */
public enum ConditionType {
	/**
	 * Connections hold the type as a string compared with these exact names, so renaming a
	 * constant changes matching.
	 */
	Expression, Handler
}
