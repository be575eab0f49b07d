/*
 * Stand-in for the ad SDK's banner, which no registry here serves: a plain view that reads "Ad"
 * once a load has been asked for. A load reports onAdLoaded() on the main thread once the view is
 * attached.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdListener listener;

	public AdView(Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.BLACK);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/**
	 * Loads without a unit id or size, where the SDK throws, and never fails.
	 */
	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				setText("Ad");
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}
}
