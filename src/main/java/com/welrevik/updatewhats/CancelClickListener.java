/*
 * Dialog button handler that only closes the dialog and leaves the activity and its state
 * untouched.
 */
package com.welrevik.updatewhats;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	CancelClickListener(MainActivity mainActivity) {
		activity = mainActivity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
