/*
 * Ad listener whose callbacks all do nothing; banners use it as is, and subclasses override only
 * the events they need.
 */
package com.welrevik.updatewhats;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class BaseAdListener extends AdListener {
	private Context context;

	public BaseAdListener(Context context) {
		this.context = context;
	}

	@Override
	public void onAdLoaded() {
	}

	@Override
	public void onAdFailedToLoad(int errorCode) {
		switch (errorCode) {
		default:
			break;
		}
	}

	@Override
	public void onAdOpened() {
	}

	@Override
	public void onAdLeftApplication() {
	}

	@Override
	public void onAdClosed() {
	}
}
