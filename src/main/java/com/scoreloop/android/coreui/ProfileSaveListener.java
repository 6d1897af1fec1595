package com.scoreloop.android.coreui;

import android.view.View;

import com.scoreloop.client.android.core.b.g;
import com.scoreloop.client.android.core.b.l;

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
		g user = l.a().f();
		user.c(login);
		user.b(email);
		activity.setControlsEnabled(true);
		activity.showProgress(true);
		activity.profileController.c();
	}
}
