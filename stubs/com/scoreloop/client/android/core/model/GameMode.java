// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.model;

/** A game mode. */
public class GameMode {
	private static final GameMode NONE = new GameMode(null);

	private final Integer mode;

	GameMode(Integer mode) {
		this.mode = mode;
	}

	/** The "no mode" entry, which is not one of the game's modes. */
	public static GameMode none() {
		return NONE;
	}

	@Override
	public String toString() {
		return String.valueOf(mode);
	}
}
