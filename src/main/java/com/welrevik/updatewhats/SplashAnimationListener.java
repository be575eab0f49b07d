/*
 * Moves from the splash to the home screen when the logo animation ends; the start and repeat
 * events are ignored.
 */
package com.welrevik.updatewhats;

import android.content.Intent;
import android.view.animation.Animation;

class SplashAnimationListener implements Animation.AnimationListener {
	private final SplashScreen splashScreen;

	SplashAnimationListener(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	/**
	 * Finishing the splash keeps it out of the back stack, so pressing back from MainActivity does
	 * not return to it.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		Intent i = new Intent(splashScreen.getBaseContext(),
				MainActivity.class);
		splashScreen.startActivity(i);
		splashScreen.finish();

	}
}
