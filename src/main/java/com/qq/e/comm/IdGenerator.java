/*
 * Hands out increasing ids, one per call, starting at 999999.
 */
package com.qq.e.comm;

public final class IdGenerator {
	private static int counter = 999999;

	public static int nextId() {
		return counter++;
	}
}
