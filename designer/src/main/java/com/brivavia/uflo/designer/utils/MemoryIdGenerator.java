/*
 * Gives out ids from one shared atomic counter that begins at 101, and builds keys from "UFLO_",
 * the epoch milliseconds and the next id.
 */
package com.brivavia.uflo.designer.utils;

import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class MemoryIdGenerator {
	private static MemoryIdGenerator generator=new MemoryIdGenerator();
	private MemoryIdGenerator(){}
	private AtomicInteger nextId=new AtomicInteger(100);
	public static int nextId(){
	    // incrementAndGet keeps concurrent callers from receiving the same number.
	    return generator.nextId.incrementAndGet();
	}
	public static String nextKey(){
		return "UFLO_"+new Date().getTime()+"_"+nextId();
	}
}
