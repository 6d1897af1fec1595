package com.obvelin.game.fight2;

import android.content.DialogInterface;

/*
 * Dismisses the dialog when a button is clicked
 */

final class DismissDialogListener implements DialogInterface.OnClickListener {
	private MainActivity mainActivity;

	DismissDialogListener(MainActivity mainActivity) {
		this.mainActivity = mainActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The stored activity is never used. Any button simply dismisses the dialog.
		dialog.dismiss();
	}
}
