/*
 * Stand-in for the ad SDK's banner size, which no registry here serves: one size, BANNER.
 */
package com.google.android.gms.ads;

public final class AdSize {
	/**
	 * Carries no dimensions, unlike the SDK's BANNER.
	 */
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
