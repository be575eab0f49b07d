/*
 * Launch screen that plays the logo animation and hands off to MainActivity through
 * SplashAnimationListener when the animation ends.
 */
package com.welrevik.updatewhats;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class SplashScreen extends Activity {

	Animation logoAnimation;
	ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, which otherwise throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_splash_screen);
		logoView = (ImageView) findViewById(R.id.imageView1);
		logoAnimation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.logo_animation);
		logoView.startAnimation(logoAnimation);
		logoAnimation.setAnimationListener(new SplashAnimationListener(SplashScreen.this));
	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
