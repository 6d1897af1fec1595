// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.model;

/** A range: location (first index) and length. */
public class Range {
	private int location;
	private final int length;

	public Range(int location, int length) {
		this.location = location;
		this.length = length;
	}

	public int getLength() {
		return length;
	}

	public void setLocation(int location) {
		this.location = location;
	}

	public int getLocation() {
		return location;
	}
}
