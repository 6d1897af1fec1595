/*
 * Finishes the automatic login started by HighscoresActivity. Success puts the login in the title,
 * unlocks the controls and loads the scores; every failure stops the progress and, only while the
 * screen is visible, opens a dialog whose id depends on the failure, leaving the controls locked.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;
import com.scoreloop.client.android.core.model.Session;

final class HighscoresLoginCallback implements UserControllerObserver
{
	private HighscoresActivity activity;

	HighscoresLoginCallback(HighscoresActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onInvalidEmail() {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(8);
		}
	}

	@Override
	public final void onSuccess(RequestController userController) {
		activity.loginTitle.setText(Session.getCurrent().getUser().getLogin());

		activity.showProgress(false);
		// loadScores locks the controls again right away for its own request.
		activity.setControlsLocked(false);
		activity.loadScores();
	}

	@Override
	public final void onFailure(Exception e) {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(3);
		}
	}

	@Override
	public final void onEmailTaken() {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(10);
		}
	}

	@Override
	public final void onLoginTaken() {
		activity.showProgress(false);
		if (activity.visible) {
			activity.showDialog(11);
		}
	}
}
