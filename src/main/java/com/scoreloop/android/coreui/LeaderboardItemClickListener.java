package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.controller.ScoresController;

final class LeaderboardItemClickListener implements AdapterView.OnItemClickListener
{
	private HighscoresActivity activity;

	LeaderboardItemClickListener(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Rows without a score are the navigation rows: top, previous and next range
		if (((Score)parent.getItemAtPosition(pos)) == null) {
			switch (pos) {
			case 0:
				activity.scope = RankScope.OTHER;
				activity.scoreController.setRange(new Range(0, 20));
				activity.setControlsEnabled(true);
				activity.showProgress(true);
				activity.scoreController.loadRange();
				break;
			case 1:
				activity.scope = RankScope.OTHER;
				activity.setControlsEnabled(true);
				activity.showProgress(true);
				ScoresController scoreController = activity.scoreController;
				if (!scoreController.hasPreviousRange()) {
					throw new IllegalStateException("There's no previous range");
				} else {
					final Range range = scoreController.getRange();
					final int offset = scoreController.getLoadedRange().getLocation();

					range.setLocation(offset > range.getLength() ? offset - range.getLength() : 0);
					scoreController.loadRange();
				}
				break;
			default:
				activity.scope = RankScope.OTHER;
				activity.setControlsEnabled(true);
				activity.showProgress(true);
				scoreController = activity.scoreController;
				if (!scoreController.hasNextRange()) {
					throw new IllegalStateException("There's no next range");
				} else {
					final Range range = scoreController.getRange();

					range.setLocation(scoreController.getLoadedRange().getLocation() + range.getLength());
					scoreController.loadRange();
				}
			}
		}
	}
}
