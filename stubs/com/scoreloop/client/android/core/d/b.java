// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

/** Observer of a request: success or failure. */
public interface b {
	void a(z controller);

	void a(Exception e);
}
