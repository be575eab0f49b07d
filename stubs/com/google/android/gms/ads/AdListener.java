/*
 * Stand-in for the ad SDK's listener, which no registry here serves: ads are not rebuilt. It has
 * only the callbacks that the app overrides; a() is "ad loaded".
 */
package com.google.android.gms.ads;

public abstract class AdListener {

	public void a() {
	}

	public void b() {
	}

	public void c() {
	}

	public void d() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
