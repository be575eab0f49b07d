/*
 * Click handler that opens SecondScreen on top of the given MainActivity, which is not finished
 * and stays in the back stack.
 */
package com.welrevik.updatewhats;

import android.content.Intent;
import android.view.View;

class OpenSecondScreenListener implements View.OnClickListener {
	private final MainActivity activity;

	OpenSecondScreenListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity,
				SecondScreen.class));
	}
}
