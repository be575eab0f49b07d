/*
 * Stand-in for the ad SDK's interstitial, which no registry here serves. A load reports onAdLoaded()
 * on the main thread after the caller returns, to the listener set by then; show() opens a plain
 * dialog.
 */
package com.google.android.gms.ads;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private final Context context;
	private AdListener listener;
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = true;
				if (listener != null) {
					listener.onAdLoaded();
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Never calls onAdOpened or onAdClosed, which the SDK reports around its full-screen ad.
	 */
	public void show() {
		new AlertDialog.Builder(context).setMessage("Interstitial ad").show();
	}
}
