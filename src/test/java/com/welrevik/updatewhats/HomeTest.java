/*
 * Builds SplashScreen and MainActivity through Robolectric's full lifecycle and checks what they
 * start and show. The shadows record started activities and services instead of running them. The
 * back-press dialog is driven through pressBackAndClick: neutral cancels, negative rates and
 * positive exits.
 */
package com.welrevik.updatewhats;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Launch, home screen and the back-press dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void splashOpensMainActivityWhenTheAnimationEnds() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();

		// setup alone must leave the logo animation ended and MainActivity queued.
		assertTrue(splash.logoAnimation.hasEnded());
		assertEquals(MainActivity.class.getName(),
				shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void homeShowsBannersStartsTheServiceAndOpensSecondScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertEquals("Ad", ((AdView) ((LinearLayout) main.findViewById(R.id.rootViewGrouptop)).getChildAt(0)).getText().toString());
		assertEquals("Ad", ((AdView) ((LinearLayout) main.findViewById(R.id.rootViewGroupbottom)).getChildAt(0)).getText().toString());
		assertEquals(TestService.class.getName(),
				shadowOf(main).getNextStartedService().getComponent().getClassName());

		main.findViewById(R.id.getdata).performClick();
		assertEquals(SecondScreen.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	private static AlertDialog pressBackAndClick(MainActivity main, int button) {
		main.onBackPressed();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(button).performClick();
		// Idling runs work that the click posted, such as dismissing the dialog, before the caller
		// checks.
		shadowOf(Looper.getMainLooper()).idle();
		return dialog;
	}

	@Test
	public void cancelClosesOnlyTheDialog() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		assertFalse(pressBackAndClick(main, AlertDialog.BUTTON_NEUTRAL).isShowing());
		assertFalse(main.isFinishing());
	}

	@Test
	public void rateOpensThisAppsStorePage() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

		pressBackAndClick(main, AlertDialog.BUTTON_NEGATIVE);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.welrevik.updatewhats", intent.getDataString());
	}

	@Test
	public void rateFallsBackToTheHttpsPageWithoutAMarketApp() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		String page = "https://play.google.com/store/apps/details?id=com.welrevik.updatewhats";
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the https page gets a resolver, and checkActivities(true) makes startActivity throw
		// ActivityNotFoundException for an intent that nothing resolves, so the market: intent
		// fails.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_VIEW, Uri.parse(page)), browser);
		shadowOf(main.getApplication()).checkActivities(true);

		pressBackAndClick(main, AlertDialog.BUTTON_NEGATIVE);
		// The https intent is expected to be the first one recorded.
		assertEquals(page, shadowOf(main).getNextStartedActivity().getDataString());
	}

	@Test
	public void exitFinishesAndClearsAllDataButLib() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// The parent of the cache directory is the app's data directory.
		File dataDir = main.getCacheDir().getParentFile();
		// Fills it with lib, a nested file under files and a file in cache, so the exit must
		// delete nested content and keep only lib.
		new File(dataDir, "lib").mkdirs();
		new File(dataDir, "files/sub").mkdirs();
		new File(dataDir, "files/sub/data.txt").createNewFile();
		new File(main.getCacheDir(), "cached.txt").createNewFile();

		pressBackAndClick(main, AlertDialog.BUTTON_POSITIVE);
		assertTrue(main.isFinishing());
		// Destroy runs the rest of the lifecycle before the directory is listed.
		controller.destroy();

		// list() order is unspecified, but with a single entry the comparison is exact.
		assertArrayEquals(new String[] { "lib" }, dataDir.list());
	}
}
