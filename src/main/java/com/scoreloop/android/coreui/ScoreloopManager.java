/*
 * Holds the single shared client. init creates it only on the first call, ignoring any later ids
 * and secrets; sync requires init to have run and throws otherwise, then resets the client's game
 * modes.
 */
package com.scoreloop.android.coreui;

import android.content.Context;

import com.scoreloop.client.android.core.model.Client;
import com.scoreloop.client.android.core.model.Range;

public abstract class ScoreloopManager
{
	static Client client;

	public static void sync() {
		if (client == null) {
			throw new IllegalStateException("client object is null. has ScoreloopManager.init() been called?");
		}
		client.setGameModes(new Range(0, 1));
	}

	public static void init(Context context, String gameID, String gameSecret) {
		if (client == null)
			client = new Client(context, gameID, gameSecret);
	}
}
