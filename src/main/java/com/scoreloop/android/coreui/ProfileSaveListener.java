/*
 * Saves the edited profile: the old login and e-mail are snapshotted first so revertProfile can
 * restore them, the trimmed values are shown in the fields and set on the session user, and the
 * form is locked while updateUser runs.
 */
package com.scoreloop.android.coreui;

import android.view.View;

import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

final class ProfileSaveListener implements View.OnClickListener
{
	private ProfileActivity activity;

	ProfileSaveListener(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.loadProfile();
		final String login = activity.loginField.getText().toString().trim();
		final String email = activity.emailField.getText().toString().trim();
		activity.loginField.setText(login);
		activity.emailField.setText(email);
		User user = Session.getCurrent().getUser();
		user.setLogin(login);
		user.setEmail(email);
		activity.setControlsLocked(true);
		activity.showProgress(true);
		activity.profileController.updateUser();
	}
}
