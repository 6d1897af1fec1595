// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.model;

import java.util.ArrayList;
import java.util.List;

/** The session: its user and, with no server, the submitted scores. A new client starts a new session. */
public class Session {
	static Session current = new Session();

	private final User user = new User(null, null);
	private final List<Score> scores = new ArrayList<Score>();
	private boolean authenticated;

	public static Session getCurrent() {
		return current;
	}

	public User getUser() {
		return user;
	}

	public boolean isAuthenticated() {
		return authenticated;
	}

	/** The game modes; the game has one, mode 0. */
	public List<GameMode> getGameModes() {
		List<GameMode> modes = new ArrayList<GameMode>();
		modes.add(new GameMode(0));
		return modes;
	}

	/** Signs the user in on the first request; a new user gets a login, as the server would give one. */
	public void authenticate() {
		if (!authenticated) {
			authenticated = true;
			if (user.getLogin() == null) {
				user.setLogin("player" + Integer.toHexString(System.identityHashCode(user)));
			}
		}
	}

	/** Every user's best score in each mode. */
	public List<Score> scores() {
		return scores;
	}
}
