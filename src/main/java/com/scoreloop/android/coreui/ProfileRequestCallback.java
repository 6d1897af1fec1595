package com.scoreloop.android.coreui;

import com.scoreloop.client.android.core.d.ab;
import com.scoreloop.client.android.core.d.z;

final class ProfileRequestCallback implements ab
{
	private ProfileActivity activity;

	ProfileRequestCallback(ProfileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a(z userController) {
		activity.showProgress(false);
		activity.showProfile();
		activity.setControlsEnabled(false);
	}

	@Override
	public final void a(Exception e) {
		ProfileActivity.revertProfile(activity, 3, true);
	}

	@Override
	public final void a() {
		ProfileActivity.revertProfile(activity, 8, true);
	}

	@Override
	public final void b() {
		ProfileActivity.revertProfile(activity, 10, true);
	}

	@Override
	public final void c() {
		ProfileActivity.revertProfile(activity, 11, true);
	}
}
