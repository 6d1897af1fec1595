// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.d;

import android.os.Handler;
import android.os.Looper;

/** A request controller: it answers its observer on the main thread, as a reply from the network would arrive. */
public abstract class z {
	private final b observer;

	z(b observer) {
		this.observer = observer;
	}

	final void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	final void done() {
		post(() -> observer.a(this));
	}
}
