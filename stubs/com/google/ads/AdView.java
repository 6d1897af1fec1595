// Stands in for the AdMob SDK's banner view (no ad service): a plain banner-sized view that records its request.
package com.google.ads;

import android.app.Activity;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private AdRequest request;

	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.getWidth() * density));
		setMinimumHeight((int) (adSize.getHeight() * density));
		setBackgroundColor(0xFF6A7F94); // a plain grey-blue strip where the banner stands
	}

	/** Loads an ad: with no ad service, the request is only kept. */
	public void loadAd(AdRequest adRequest) {
		this.request = adRequest;
	}
}
