/*
 * Sound checkbox handler: either branch stores the new checked value under one fixed boolean key
 * in Prefs.preferences, using commit, which writes to storage before returning.
 */
package com.obvelin.game.fight2;

import android.widget.CompoundButton;

final class SoundToggleListener implements CompoundButton.OnCheckedChangeListener
{
	private Prefs prefs;

	SoundToggleListener(Prefs prefs)
	{
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
	                                   boolean isChecked)
	{
		if (isChecked) {
			prefs.preferences.edit().putBoolean("com.monkeytouch.game.stick2.sound", true).commit();
		} else {
			prefs.preferences.edit().putBoolean("com.monkeytouch.game.stick2.sound", false).commit();
		}
	}
}
