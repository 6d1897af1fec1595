// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.b;

/** A game mode. */
public class n {
	private static final n NONE = new n(null);

	private final Integer mode;

	n(Integer mode) {
		this.mode = mode;
	}

	/** The "no mode" entry, which is not one of the game's modes. */
	public static n a() {
		return NONE;
	}

	@Override
	public String toString() {
		return String.valueOf(mode);
	}
}
