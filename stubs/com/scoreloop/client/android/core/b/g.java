// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.b;

/** A user: login and e-mail. */
public class g {
	private String login;
	private String email;

	public g(String login, String email) {
		this.login = login;
		this.email = email;
	}

	public String f() {
		return login;
	}

	public String d() {
		return email;
	}

	public void c(String login) {
		this.login = login;
	}

	public void b(String email) {
		this.email = email;
	}
}
