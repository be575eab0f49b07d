/*
 * Rate button handler: it closes the dialog, drops the shared static interstitial reference and
 * opens this app's own store page through openPlayStore.
 */
package com.welrevik.updatewhats;

import android.content.DialogInterface;

class RateClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	RateClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.interstitialAd = null;
		activity.openPlayStore(activity.getPackageName());
	}
}
