/*
 * Interstitial listener that shows the screen's current interstitial when a load completes, unless
 * back has cleared the field.
 */
package com.welrevik.updatewhats;

import android.content.Context;
import android.util.Log;

class SecondScreenAdListener extends BaseAdListener {
	private final SecondScreen secondScreen;

	SecondScreenAdListener(SecondScreen secondScreen, Context context) {
		super(context);
		this.secondScreen = secondScreen;
	}

	@Override
	public void onAdLoaded() {
		super.onAdLoaded();
		Log.d(getClass().getName(), "add loaded!!!!");
		// isLoaded is checked as well, so an ad replaced by a newer one that is still loading is
		// not shown.
		if (secondScreen.interstitialAd != null
				&& secondScreen.interstitialAd.isLoaded())
			secondScreen.interstitialAd.show();
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		super.onAdFailedToLoad(errorCode);
	}
}
