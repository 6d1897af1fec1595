// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.model;

import android.content.Context;

/** The client: the game's modes; creating it starts a new session. */
public class Client {
	private Range gameModes = new Range(0, 1);

	public Client(Context context, String gameId, String gameSecret) {
		Session.current = new Session();
	}

	public Range getGameModes() {
		return gameModes;
	}

	public void setGameModes(Range gameModes) {
		this.gameModes = gameModes;
	}
}
