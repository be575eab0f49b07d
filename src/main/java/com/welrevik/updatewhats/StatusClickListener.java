/*
 * Handles a tap by starting an ACTION_VIEW intent from the SecondScreen given at construction, so
 * the store page opens over that screen.
 */
package com.welrevik.updatewhats;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the watched package's store page, so that the user can update it. Like
 * MainActivity.openPlayStore, it tries the market: scheme first and falls back to the https page.
 */
class StatusClickListener implements View.OnClickListener {
	private final SecondScreen secondScreen;

	StatusClickListener(SecondScreen secondScreen) {
		this.secondScreen = secondScreen;
	}

	@Override
	public void onClick(View v) {
		// Any exception from the first start leads to the https intent; an exception from the
		// second start is not caught and reaches the caller.
		try {
			secondScreen.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.whatsapp")));
		} catch (Exception anfe) {
			secondScreen.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("https://play.google.com/store/apps/details?id=com.whatsapp")));
		}
	}
}
