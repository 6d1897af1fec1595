/*
 * Pages the leaderboard when one of its navigation rows is clicked; rows holding a score do
 * nothing. Each page request sets scope to OTHER, locks the controls and shows progress before
 * loading.
 */
package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.controller.ScoresController;
import com.scoreloop.client.android.core.model.Range;

final class LeaderboardItemClickListener implements AdapterView.OnItemClickListener
{
	private HighscoresActivity activity;

	LeaderboardItemClickListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Rows without a score are the navigation rows: top, previous and next range
		if (parent.getItemAtPosition(pos) == null) {
			// Row 0 returns to the top 20, row 1 goes back one page, and any other navigation row
			// goes forward one page.
			switch (pos) {
			case 0:
				activity.scope = RankScope.OTHER;
				activity.scoresController.setRange(new Range(0, 20));
				activity.setControlsLocked(true);
				activity.showProgress(true);
				activity.scoresController.loadRange();
				break;
			case 1:
				activity.scope = RankScope.OTHER;
				activity.setControlsLocked(true);
				activity.showProgress(true);
				ScoresController scoresController = activity.scoresController;
				if (!scoresController.hasPreviousRange()) {
					throw new IllegalStateException("There's no previous range");
				} else {
					final Range range = scoresController.getRange();
					final int offset = scoresController.getLoadedRange().getLocation();

					// Steps back one page length, clamped at 0: loaded at 45 with length 20 gives
					// 25, while loaded at 15 or 20 gives 0.
					range.setLocation(offset > range.getLength() ? offset - range.getLength() : 0);
					scoresController.loadRange();
				}
				break;
			default:
				activity.scope = RankScope.OTHER;
				activity.setControlsLocked(true);
				activity.showProgress(true);
				scoresController = activity.scoresController;
				if (!scoresController.hasNextRange()) {
					throw new IllegalStateException("There's no next range");
				} else {
					final Range range = scoresController.getRange();

					// Example: a page loaded at 20 with length 20 moves to 40.
					range.setLocation(scoresController.getLoadedRange().getLocation() + range.getLength());
					scoresController.loadRange();
				}
			}
		}
	}
}
