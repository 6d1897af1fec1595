/*
 * Base for the score screens: holds at most one progress dialog and builds message dialogs for ids
 * 3, 8, 10 and 11.
 */
package com.scoreloop.android.coreui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;

import com.obvelin.game.fight2.R;

public abstract class ScoreloopBaseActivity extends Activity
{
	private ProgressDialog progress;

	final void showProgress(boolean show) {
		// Showing while one is up, or hiding when none is, does nothing, so callers need not track
		// the state.
		if (show && progress == null) {
			progress = ProgressDialog.show(this, "", getString(R.string.sl_loading), true);
		} else if (!show && progress != null) {
			progress.dismiss();
			progress = null;
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		int message;
		switch (id) {
		case 3:
			message = R.string.sl_error_network;
			break;
		case 8:
			message = R.string.sl_error_email_format;
			break;
		case 10:
			message = R.string.sl_error_email_taken;
			break;
		case 11:
			message = R.string.sl_error_login_taken;
			break;
		default:
			// Other ids fall back to the platform's handling.
			return super.onCreateDialog(id);
		}
		return new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, null).create();
	}
}
