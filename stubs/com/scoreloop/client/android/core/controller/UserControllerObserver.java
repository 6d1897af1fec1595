// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.controller;

/** Observer of the user controller, with its refusals. */
public interface UserControllerObserver extends RequestControllerObserver {
	/** The e-mail is not an address. */
	void onInvalidEmail();

	/** Another user has the e-mail. */
	void onEmailTaken();

	/** Another user has the login. */
	void onLoginTaken();
}
