/*
 * Applies a game-mode choice from the spinner: the position becomes the controller's mode, the
 * user's rank text is cleared, and the own rank reloads only if it has been loaded before;
 * clearing the selection does nothing.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.obvelin.game.fight2.R;

final class GameModeSpinnerListener implements AdapterView.OnItemSelectedListener
{
	private HighscoresActivity activity;

	GameModeSpinnerListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		activity.scoresController.setMode(Integer.valueOf(pos));
		((TextView)this.activity.myScoreView.findViewById(R.id.rank)).setText("");
		activity.refreshMyScore(false);
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}
}
