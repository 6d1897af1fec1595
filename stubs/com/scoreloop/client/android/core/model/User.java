// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.model;

/** A user: login and e-mail. */
public class User {
	private String login;
	private String email;

	public User(String login, String email) {
		this.login = login;
		this.email = email;
	}

	public String getLogin() {
		return login;
	}

	public String getEmail() {
		return email;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
