/*
 * Stand-in for the ad SDK's banner size, which no registry here serves: one size, a.
 */
package com.google.android.gms.ads;

public final class AdSize {
	public static final AdSize a = new AdSize();

	private AdSize() {
	}
}
