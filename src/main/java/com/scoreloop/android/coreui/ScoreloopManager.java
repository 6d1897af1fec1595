package com.scoreloop.android.coreui;

import android.content.Context;

import com.scoreloop.client.android.core.b.p;
import com.scoreloop.client.android.core.b.s;

public abstract class ScoreloopManager
{
	static p client;

	public static void sync() {
		if (client == null) {
			throw new IllegalStateException("client object is null. has ScoreloopManager.init() been called?");
		}
		client.a(new s(0, 1));
	}

	public static void init(Context context, String gameID, String gameSecret) {
		if (client == null)
			client = new p(context, gameID, gameSecret);
	}
}
