/*
 * Opens the app's private preferences file named prefs once, at construction, and exposes it
 * through prefs.
 */
package com.welrevik.updatewhats;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder {

	private Context context;
	SharedPreferences prefs;

	public PrefsHolder(Context context) {
		this.context = context;
		prefs = this.context
				.getSharedPreferences("prefs", Context.MODE_PRIVATE);

	}

}
