package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.model.Score;
import com.scoreloop.client.android.core.model.Range;
import com.scoreloop.client.android.core.d.ad;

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
				activity.scoreController.a(new Range(0, 20));
				activity.setControlsEnabled(true);
				activity.showProgress(true);
				activity.scoreController.m();
				break;
			case 1:
				activity.scope = RankScope.OTHER;
				activity.setControlsEnabled(true);
				activity.showProgress(true);
				ad scoreController = activity.scoreController;
				if (!scoreController.l()) {
					throw new IllegalStateException("There's no previous range");
				} else {
					final Range range = scoreController.i();
					final int offset = scoreController.c().getLocation();

					range.setLocation(offset > range.getLength() ? offset - range.getLength() : 0);
					scoreController.m();
				}
				break;
			default:
				activity.scope = RankScope.OTHER;
				activity.setControlsEnabled(true);
				activity.showProgress(true);
				scoreController = activity.scoreController;
				if (!scoreController.k()) {
					throw new IllegalStateException("There's no next range");
				} else {
					final Range range = scoreController.i();

					range.setLocation(scoreController.c().getLocation() + range.getLength());
					scoreController.m();
				}
			}
		}
	}
}
