// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.b;

/** A range: location (first index) and length. */
public class s {
	private int location;
	private final int length;

	public s(int location, int length) {
		this.location = location;
		this.length = length;
	}

	public int a() {
		return length;
	}

	public void a(int location) {
		this.location = location;
	}

	public int b() {
		return location;
	}
}
