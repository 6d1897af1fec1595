// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.controller;

/** Observer of a request: success or failure. */
public interface RequestControllerObserver {
	void onSuccess(RequestController controller);

	void onFailure(Exception e);
}
