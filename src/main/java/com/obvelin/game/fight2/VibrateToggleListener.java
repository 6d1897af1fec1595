/*
 * Vibrate checkbox handler; the two branches differ only in the value written, so after each
 * change the preference equals the box's current checked state.
 */
package com.obvelin.game.fight2;

import android.widget.CompoundButton;

final class VibrateToggleListener implements CompoundButton.OnCheckedChangeListener
{
	private Prefs prefs;

	VibrateToggleListener(Prefs prefs)
	{
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
	                                   boolean isChecked)
	{
		if (isChecked) {
			prefs.preferences.edit().putBoolean("com.monkeytouch.game.stick2.vibrate", true).commit();
		} else {
			prefs.preferences.edit().putBoolean("com.monkeytouch.game.stick2.vibrate", false).commit();
		}
	}

}
