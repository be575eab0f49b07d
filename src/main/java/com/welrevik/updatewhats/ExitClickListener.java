/*
 * Exit button handler: it closes the dialog, drops the shared static interstitial reference and
 * finishes the activity.
 */
package com.welrevik.updatewhats;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	ExitClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MainActivity.interstitialAd = null;
		activity.finish();
	}
}
