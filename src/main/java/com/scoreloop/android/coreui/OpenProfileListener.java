/*
 * Click handler for the profile button: opens the profile screen, which also finishes the
 * highscores screen.
 */
package com.scoreloop.android.coreui;

import android.view.View;

final class OpenProfileListener implements View.OnClickListener
{
	private HighscoresActivity activity;

	OpenProfileListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.openProfile();
	}
}
