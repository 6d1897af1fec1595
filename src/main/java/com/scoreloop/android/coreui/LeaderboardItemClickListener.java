package com.scoreloop.android.coreui;

import android.view.View;
import android.widget.AdapterView;

import com.scoreloop.client.android.core.b.r;
import com.scoreloop.client.android.core.b.s;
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
		if (((r)parent.getItemAtPosition(pos)) == null) {
			switch (pos) {
			case 0:
				activity.scope = RankScope.OTHER;
				activity.scoreController.a(new s(0, 20));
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
					final s range = scoreController.i();
					final int offset = scoreController.c().b();

					range.a(offset > range.a() ? offset - range.a() : 0);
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
					final s range = scoreController.i();

					range.a(scoreController.c().b() + range.a());
					scoreController.m();
				}
			}
		}
	}
}
