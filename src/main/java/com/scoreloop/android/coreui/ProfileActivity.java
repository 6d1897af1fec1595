/*
 * Lets the user view and change their login and e-mail. onCreate snapshots the current values with
 * loadProfile, locks the controls and asks UserController to update the user, with
 * ProfileRequestCallback handling the reply. ProfileSaveListener later writes the edited values to
 * the session user and updates again. revertProfile puts the snapshot back on the session user and
 * redraws the form.
 */
package com.scoreloop.android.coreui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.obvelin.game.fight2.R;
import com.scoreloop.client.android.core.controller.UserController;
import com.scoreloop.client.android.core.model.Session;
import com.scoreloop.client.android.core.model.User;

public class ProfileActivity extends ScoreloopBaseActivity
{
	UserController profileController;
	EditText loginField;
	EditText emailField;
	private TextView titleLogin;

	/**
	 * Snapshot taken by loadProfile before each update and read back by revertProfile.
	 */
	String userLogin;
	String userEmail;
	/**
	 * Kept by onResume and onPause; dialogs open only while it is true.
	 */
	boolean visible;

	final void loadProfile() {
		User user = Session.getCurrent().getUser();
		userLogin = user.getLogin();
		userEmail = user.getEmail();
	}

	// Puts the saved login and e-mail back on the user after a failed update
	static void revertProfile(ProfileActivity activity, int dialogId, boolean unlockControls) {
		// Progress always stops; the controls unlock only when asked, and the dialog opens only
		// while the screen is resumed.
		activity.showProgress(false);
		if (unlockControls) {
			activity.setControlsLocked(false);
		}
		if (activity.visible) {
			activity.showDialog(dialogId);
		}
		User user = Session.getCurrent().getUser();
		user.setLogin(activity.userLogin);
		user.setEmail(activity.userEmail);
		activity.showProfile();
	}

	/**
	 * Fills the form and title from the session user, so after a revert it shows the restored
	 * values.
	 */
	final void showProfile() {
		User user = Session.getCurrent().getUser();
		loginField.setText(user.getLogin());
		emailField.setText(user.getEmail());
		titleLogin.setText(user.getLogin());
	}

	final void setControlsLocked(boolean locked) {
		findViewById(R.id.update_button).setEnabled(!locked);
		findViewById(R.id.login).setEnabled(!locked);
		findViewById(R.id.email).setEnabled(!locked);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.sl_profile);

		profileController = new UserController(new ProfileRequestCallback(this));
		loginField = findViewById(R.id.login);
		emailField = findViewById(R.id.email);

		this.titleLogin = findViewById(R.id.title_login);
		if (Session.getCurrent().isAuthenticated()) {
			this.titleLogin.setText(Session.getCurrent().getUser().getLogin());
		}

		findViewById(R.id.update_button).setOnClickListener(new ProfileSaveListener(this));

		loadProfile();
		setControlsLocked(true);
		showProgress(true);
		profileController.updateUser();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, Menu.NONE, Menu.NONE, R.string.sl_highscores).setIcon(R.drawable.sl_menu_highscores);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Any menu item leads to the highscores screen, and this one finishes so Back skips it.
		startActivity(new Intent(this, HighscoresActivity.class));
		finish();
		return true;
	}

	@Override
	protected void onPause() {
		this.visible = false;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.visible = true;
	}
}
