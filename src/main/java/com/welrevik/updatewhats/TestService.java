/*
 * Unbound background service that drives the daily store check. Each start creates a Handler on
 * the calling thread and posts a DailyCheckRunnable. That runnable reposts itself every
 * intervalMillis, writes the current date and time fields here, and runs ServiceCheckTask at most
 * once per date. The task fills appDate and pubDate here and calls showUpdateNotification when the
 * install is older.
 */
package com.welrevik.updatewhats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.widget.Toast;

import java.util.Date;

import org.json.JSONArray;

public class TestService extends Service {
	int intervalMillis;
	Handler handler;
	static String storeUrl = "https://play.google.com/store/apps/details?id=com.whatsapp&hl=en";
	String currentDate;
	/**
	 * Date of the last started check, in dd/MM/yyyy form. It is null until the first check, so the
	 * first qualifying tick always runs.
	 */
	String checkedDate;
	String currentTime;
	int currentDay;
	public static int currentMonth;
	int currentYear;
	Date pubDate;
	Date appDate;
	String pubDateText = null;
	String dateFormat = "MMMM dd, yyyy";
	JSONArray jsonArray = null;
	private static String marketUrl = "http://androidquery.appspot.com/api/market?app=" + "com.whatsapp";

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding, so the service runs only through startService.
		return null;
	}

	@Override
	public void onCreate() {

		// One tick per second, well inside the half minute from 23:59:30 in which DailyCheckRunnable
		// starts the day's check.
		intervalMillis = 1000;
		Log.e("service", "service started");

		super.onCreate();
	}

	@Override
	public void onDestroy() {
		Toast.makeText(getApplicationContext(), "Service Destroy",
				Toast.LENGTH_SHORT).show();
		super.onDestroy();
	}

	/**
	 * Posts under a constant tag and id 0, so a later notice replaces the earlier one instead of
	 * stacking. Tapping it opens MainActivity.
	 */
	final void showUpdateNotification(String text, Context context) {
		NotificationManager notificationManager = null;
		Notification notification = new Notification(R.drawable.icon,
				"WhatsApp updates are available", System.currentTimeMillis());
		notification.setLatestEventInfo(context, "WhatsApp Updates", text,
				PendingIntent.getActivity(context, 0, new Intent(context,
						MainActivity.class), 0));
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify("WhatsApp Updates", 0, notification);
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getApplicationContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		if (null != cm) {
			NetworkInfo[] info = cm.getAllNetworkInfo();
			if (null != info) {
				for (int i = 0; i < info.length; i++) {
					if (info[i].getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}
		return false;
	}

	@Override
	@Deprecated
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
		// Each start replaces handler and adds another self-reposting runnable. The shared
		// checkedDate still limits checks to one per date, because all the runnables run one after
		// another on the same looper.
		handler = new Handler();
		handler.post(new DailyCheckRunnable(TestService.this));
	}
}
