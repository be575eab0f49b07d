package com.welrevik.updatewhats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.welrevik.store.StoreStandIn;

import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The check on screen and the tap to update, against the store stand-in, which lists the
 * watched package as published on March 05, 2021.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckTest {
	static final Date PUBLISHED = new GregorianCalendar(2021, 2, 5).getTime();
	private StoreStandIn store;

	@Before
	public void startStore() throws Exception {
		store = new StoreStandIn(Collections.singletonMap("com.whatsapp", PUBLISHED));
	}

	@After
	public void stopStore() {
		store.stop();
	}

	/** Installs the watched package with the given last update time. */
	static void installWatched(int year) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.whatsapp";
		// Month 0 is January, so 2020 gives a time before PUBLISHED and 2022 gives one after it.
		info.lastUpdateTime = new GregorianCalendar(year, 0, 1).getTime().getTime();
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** Waits for the AsyncTasks started so far, then runs their onPostExecute. */
	static void finishTasks() throws Exception {
		// SERIAL_EXECUTOR runs tasks one at a time in order, so this empty task completes only
		// after every task queued before it; get throws TimeoutException after 20 s.
		FutureTask<Void> last = new FutureTask<Void>(() -> null);
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get(20, TimeUnit.SECONDS);
		// onPostExecute is posted to the main looper, so it runs only when the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private ActivityController<SecondScreen> secondScreen() {
		ActivityController<SecondScreen> controller = Robolectric.buildActivity(SecondScreen.class);
		controller.get().storeUrl = store.url() + "/store/apps/details?id=com.whatsapp&hl=en";
		return controller;
	}

	private SecondScreen check() throws Exception {
		SecondScreen screen = secondScreen().setup().get();
		finishTasks();
		return screen;
	}

	/** A German device still reads the store's English date. */
	@Test
	@Config(qualifiers = "de")
	public void olderInstallIsToldToUpdateAndTheInterstitialShows() throws Exception {
		installWatched(2020);
		SecondScreen screen = check();

		assertEquals("Updates are available...\nclick to update", screen.statusView.getText().toString());
		assertEquals("Ad", ((AdView) ((LinearLayout) screen.findViewById(R.id.rootViewGroupbottom)).getChildAt(0))
				.getText().toString());
		// Shown dialogs keep their order: the progress message first, then the dialog from
		// InterstitialAd.show().
		assertEquals("Getting Data...", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(0)).getMessage());
		assertEquals("Interstitial ad", shadowOf((AlertDialog) ShadowDialog.getShownDialogs().get(1)).getMessage());
	}

	@Test
	public void installAsNewAsTheListingIsUpToDate() throws Exception {
		installWatched(2022);

		assertEquals("You already have updated version", check().statusView.getText().toString());
	}

	@Test
	public void missingPackageIsReported() throws Exception {
		// There is no installWatched here, so the package manager has no com.whatsapp.
		assertEquals("WhatsApp is not installed!", check().statusView.getText().toString());
	}

	@Test
	public void offlineRunsNoCheck() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device read as offline.
		shadowOf(cm).setActiveNetworkInfo(null);

		assertEquals("Check your Internet Connection", check().statusView.getText().toString());
	}

	@Test
	public void interstitialLoadedAfterBackIsNotShown() throws Exception {
		// Only create runs before the back press, so the check and the interstitial load finish
		// after the screen is left; every shown dialog must be the progress one, and showing none
		// at all also passes.
		secondScreen().create().get().onBackPressed();
		finishTasks();

		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			assertEquals("Getting Data...", shadowOf((AlertDialog) dialog).getMessage());
		}
	}

	@Test
	public void tapOnTheStatusOpensTheWatchedStorePage() throws Exception {
		installWatched(2020);
		SecondScreen screen = check();

		screen.statusView.performClick();
		// Robolectric records the started intent without throwing, so the market: intent is kept
		// and the fallback is not taken.
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals("market://details?id=com.whatsapp", intent.getDataString());
	}
}
