/*
 * Clicking the own-score row reloads the user's rank, which happens only once it has loaded
 * before.
 */
package com.scoreloop.android.coreui;

import android.view.View;

final class HighscoresBackListener implements View.OnClickListener
{
	private HighscoresActivity activity;

	HighscoresBackListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.refreshMyScore(false);
	}
}
