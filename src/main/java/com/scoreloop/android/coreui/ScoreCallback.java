package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.d.ab;
import com.scoreloop.client.android.core.d.z;

final class ScoreCallback implements ab
{
	private HighscoresActivity activity;

	ScoreCallback(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(8);
		}
	}

	@Override
	public final void a(z scoreController) {
		activity.loginTitle.setText(Session.getCurrent().getUser().getLogin());

		activity.showProgress(false);
		activity.setControlsEnabled(false);
		activity.loadScores();
	}

	@Override
	public final void a(Exception e) {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(3);
		}
	}

	@Override
	public final void b() {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(10);
		}
	}

	@Override
	public final void c() {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(11);
		}
	}
}
