// Stand-in for the host web framework, which no registry serves: plain, called members only.
package com.brivavia.dorado.util;

public abstract class Assert {
	public static void notNull(Object object) {
		if (object == null) {
			throw new IllegalArgumentException("Argument can not be null.");
		}
	}
}
