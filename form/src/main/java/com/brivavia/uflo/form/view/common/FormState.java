package com.brivavia.uflo.form.view.common;

/**
 * The STATE_ of a business row: InProgress once saved, Completed when its process ends.
 */
public enum FormState {
	/**
	 * toString of these names is what is written to STATE_, so renaming a constant changes stored
	 * values.
	 */
	InProgress, Completed
}
