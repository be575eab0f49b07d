package com.welrevik.updatewhats;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welrevik.store.StoreStandIn;

import java.time.Duration;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

/**
 * The boot check and the daily check, against the store stand-in. The watched package is
 * installed in 2020 and listed as published in 2021.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundCheckTest {
	/**
	 * Milliseconds in a day, 86,400,000, used as the modulus in setClock.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Application app = RuntimeEnvironment.getApplication();
	private final TimeZone zone = TimeZone.getDefault();
	private StoreStandIn store;

	@After
	public void restore() {
		store.stop();
		TimeZone.setDefault(zone);
	}

	/**
	 * Installs the watched package as older than PUBLISHED and returns the shadow manager, whose
	 * list of posted notifications the tests count.
	 */
	private ShadowNotificationManager startStore(Map<String, Date> listings) throws Exception {
		store = new StoreStandIn(listings);
		CheckTest.installWatched(2020);
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	private static void assertOpensMainActivity(Notification notification, String text) {
		assertEquals(text, shadowOf(notification).getContentText());
		assertEquals(MainActivity.class.getName(), shadowOf(notification.contentIntent)
				.getSavedIntent().getComponent().getClassName());
	}

	private void boot() throws Exception {
		BootComplete.marketUrl = store.url() + "/api/market?app=com.whatsapp";
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Idling runs the receiver on the main looper; finishTasks then waits for the tasks it
		// started.
		shadowOf(Looper.getMainLooper()).idle();
		CheckTest.finishTasks();
	}

	/** A German device still reads the market's English date. */
	@Test
	@Config(qualifiers = "de")
	public void bootWithAnOlderInstallNotifies() throws Exception {
		ShadowNotificationManager notifications = startStore(
				Collections.singletonMap("com.whatsapp", CheckTest.PUBLISHED));
		boot();

		assertEquals(1, notifications.size());
		assertOpensMainActivity(notifications.getAllNotifications().get(0), "Click to update Whatsapp");
	}

	@Test
	public void bootWithoutAListingAsksToCheckTheInternet() throws Exception {
		ShadowNotificationManager notifications = startStore(Collections.<String, Date>emptyMap());
		boot();

		assertEquals("Please check internet", ShadowToast.getTextOfLatestToast());
		assertEquals(0, notifications.size());
	}

	/** Sets the default time zone so that the clock reads the given time of day (+50 ms). */
	private static void setClock(int hours, int minutes, int seconds) {
		// t is the wanted time of day in ms, and offset is (t minus now) mod DAY, so now plus
		// offset lands on t; for 23:59:30, t = 86,370,050, and if now is 10:00:00.000 UTC
		// (36,000,000 into its day), offset = 50,370,050.
		long offset = Math.floorMod(((hours * 60 + minutes) * 60 + seconds) * 1000L + 50
				- System.currentTimeMillis(), DAY);
		// Offsets over half a day are taken one day back, which keeps the raw offset within ±12 h
		// and within an int: 50,370,050 becomes -36,029,950, and local time reads 23:59:30.050 of
		// the previous day.
		TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "Test"));
	}

	/** Starts the service with the clock at the given time and lets its first tick finish. */
	private ServiceController<TestService> startServiceAt(int hours, int minutes, int seconds) throws Exception {
		TestService.storeUrl = store.url() + "/store/apps/details?id=com.whatsapp&hl=en";
		ServiceController<TestService> service = Robolectric.buildService(TestService.class).create();
		// Set after create and just before startCommand, so that the first tick reads the chosen
		// time.
		setClock(hours, minutes, seconds);
		service.startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
		CheckTest.finishTasks();
		return service;
	}

	/** Lets the next tick, a second later, finish. */
	private static void nextTick() throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		CheckTest.finishTasks();
	}

	@Test
	public void dailyCheckStartsAt235930AndDestroyingToasts() throws Exception {
		ShadowNotificationManager notifications = startStore(
				Collections.singletonMap("com.whatsapp", CheckTest.PUBLISHED));
		ServiceController<TestService> service = startServiceAt(23, 59, 29);
		assertEquals(0, notifications.size());

		// The tick at 23:59:29 posted nothing, and the clock is moved to the target second before
		// the next tick reads it.
		setClock(23, 59, 30);
		nextTick();
		assertEquals(1, notifications.size());
		// The service's text differs in case from the boot receiver's text.
		assertOpensMainActivity(notifications.getAllNotifications().get(0), "Click to Update Whatsapp");

		service.destroy();
		assertEquals("Service Destroy", ShadowToast.getTextOfLatestToast());
	}

	/** On an Arabic device, whose clock shows Arabic digits, the first tick has missed 23:59:30. */
	@Test
	@Config(qualifiers = "ar")
	public void dailyCheckRunsOnceWhenNoTickLandsOn235930() throws Exception {
		ShadowNotificationManager notifications = startStore(
				Collections.singletonMap("com.whatsapp", CheckTest.PUBLISHED));
		// Although it starts a second late, the first tick already notifies.
		startServiceAt(23, 59, 31);
		assertEquals(1, notifications.size());

		app.getSystemService(NotificationManager.class).cancelAll();
		// cancelAll emptied the shadow's list, so a count of 0 after this tick means that the
		// check did not run again.
		nextTick();
		assertEquals(0, notifications.size());
	}
}
