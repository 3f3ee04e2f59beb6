// Stand-in for the workflow engine, which no registry serves: plain, called members only.
package com.brivavia.uflo.utils;

import java.util.concurrent.atomic.AtomicLong;

/** Unique long ids: the start time in milliseconds times 1000, then counted up. */
public class IDGenerator {
	private static final IDGenerator instance = new IDGenerator();
	private final AtomicLong next = new AtomicLong(System.currentTimeMillis() * 1000);

	public static IDGenerator getInstance() {
		return instance;
	}
	public long nextId() {
		return next.incrementAndGet();
	}
}
