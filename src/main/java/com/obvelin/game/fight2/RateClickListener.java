/*
 * Rate button handler: it closes the dialog, then opens this app's store details page through an
 * ACTION_VIEW intent.
 */
package com.obvelin.game.fight2;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class RateClickListener implements DialogInterface.OnClickListener
{
	private GameOver gameOver;
	
	RateClickListener(GameOver gameOverActivity) {
		gameOver = gameOverActivity;
	
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
  		dialog.dismiss();
  		
  		// Building the link from getPackageName makes it point at whatever package this build is
  		// installed as.
  		String url = "market://details?id=" + gameOver.getPackageName();
  		
  		Intent mrktIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
	    try
	    {
	    	gameOver.startActivity(mrktIntent);
	    }
	    catch (Exception e)
	    {
		    // Ignore if the market or url is not available
	    } 
	    
	}

}
