// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.b;

import android.content.Context;

/** The client: the game's modes; creating it starts a new session. */
public class p {
	private s gameModes = new s(0, 1);

	public p(Context context, String gameId, String gameSecret) {
		l.current = new l();
	}

	public s a() {
		return gameModes;
	}

	public void a(s gameModes) {
		this.gameModes = gameModes;
	}
}
