// Stands in for the Scoreloop client library (in-memory, no server).
package com.scoreloop.client.android.core.controller;

import android.os.Handler;
import android.os.Looper;

/** A request controller: it answers its observer on the main thread, as a reply from the network would arrive. */
public abstract class RequestController {
	private final RequestControllerObserver observer;

	RequestController(RequestControllerObserver observer) {
		this.observer = observer;
	}

	final void post(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}

	final void done() {
		post(() -> observer.onSuccess(this));
	}
}
