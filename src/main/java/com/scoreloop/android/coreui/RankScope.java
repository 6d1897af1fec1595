package com.scoreloop.android.coreui;

/** Which rows a scores request fills: the player's own row, or the list. */
enum RankScope
{
	/**
	 * Loading ME switches the scope to OTHER for the next load.
	 */
	ME, OTHER
}
