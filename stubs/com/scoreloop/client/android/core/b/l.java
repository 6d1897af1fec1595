// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.b;

import java.util.ArrayList;
import java.util.List;

/** The session: its user and, with no server, the submitted scores. A new client starts a new session. */
public class l {
	static l current = new l();

	private final g user = new g(null, null);
	private final List<r> scores = new ArrayList<r>();
	private boolean authenticated;

	public static l a() {
		return current;
	}

	public g f() {
		return user;
	}

	public boolean g() {
		return authenticated;
	}

	/** The game modes; the game has one, mode 0. */
	public List<n> i() {
		List<n> modes = new ArrayList<n>();
		modes.add(new n(0));
		return modes;
	}

	/** Signs the user in on the first request; a new user gets a login, as the server would give one. */
	public void authenticate() {
		if (!authenticated) {
			authenticated = true;
			if (user.f() == null) {
				user.c("player" + Integer.toHexString(System.identityHashCode(user)));
			}
		}
	}

	/** Every user's best score in each mode. */
	public List<r> scores() {
		return scores;
	}
}
