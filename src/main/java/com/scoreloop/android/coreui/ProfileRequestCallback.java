/*
 * Observer for a profile update: success hides progress, shows the profile and unlocks the
 * controls, while each failure calls ProfileActivity.revertProfile with a dialog id, 3 for a
 * general error, 8 for a bad email, 10 for a taken email and 11 for a taken login, which
 * ScoreloopBaseActivity turns into messages.
 */
package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.controller.RequestController;
import com.scoreloop.client.android.core.controller.UserControllerObserver;

final class ProfileRequestCallback implements UserControllerObserver
{
	private ProfileActivity activity;

	ProfileRequestCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onSuccess(RequestController userController) {
		activity.showProgress(false);
		activity.showProfile();
		activity.setControlsLocked(false);
	}

	@Override
	public final void onFailure(Exception e) {
		ProfileActivity.revertProfile(activity, 3, true);
	}

	@Override
	public final void onInvalidEmail() {
		ProfileActivity.revertProfile(activity, 8, true);
	}

	@Override
	public final void onEmailTaken() {
		ProfileActivity.revertProfile(activity, 10, true);
	}

	@Override
	public final void onLoginTaken() {
		ProfileActivity.revertProfile(activity, 11, true);
	}
}
