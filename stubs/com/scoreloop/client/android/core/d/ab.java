// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

/** Observer of the user controller, with its refusals. */
public interface ab extends b {
	/** The e-mail is not an address. */
	void a();

	/** Another user has the e-mail. */
	void b();

	/** Another user has the login. */
	void c();
}
