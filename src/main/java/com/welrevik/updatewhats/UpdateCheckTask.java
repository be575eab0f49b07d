/*
 * Boot-time update check driven from BootComplete. On the worker thread it records the local
 * package's last update time and, when a network is connected, fetches JSON from the receiver's
 * market URL. On the UI thread it parses the published field and posts a notification when the
 * install is older. All intermediate values live on the BootComplete instance, whose context must
 * be set before execute.
 */
package com.welrevik.updatewhats;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import net.json.fetch.JsonFetcher;

import org.json.JSONException;
import org.json.JSONObject;

class UpdateCheckTask extends AsyncTask<String, String, JSONObject> {
	private final BootComplete bootComplete;

	UpdateCheckTask(BootComplete bootComplete) {
		this.bootComplete = bootComplete;
	}

	/**
	 * Uses a constant tag and id 0, so a repeat notice replaces the previous one. Tapping it opens
	 * MainActivity.
	 */
	private void showNotification(String text, Context context) {
		NotificationManager notificationManager = null;

		Notification notification = new Notification(R.drawable.icon,
				"WhatzUp updates are available", System.currentTimeMillis());
		notification
				.setLatestEventInfo(
						context,
						"Whatsapp Update",
						text,
						PendingIntent.getActivity(context, 0, new Intent(
								context, MainActivity.class), 0));
		notificationManager = (NotificationManager) bootComplete.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify("Whatsapp Update", 0, notification);
	}

	/**
	 * The params are ignored and the URL comes from BootComplete. A missing package only logs and
	 * leaves appDate as it was. The JSON is stored on the receiver and also returned, and it is
	 * null when offline.
	 */
	protected JSONObject fetchPublishedInfo(String... params) {
		JsonFetcher fetcher = new JsonFetcher();
		try {
			PackageInfo pinfo = bootComplete.context.getPackageManager()
					.getPackageInfo("com.whatsapp", 0);
			bootComplete.appDate = new Date(pinfo.lastUpdateTime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if (bootComplete.isNetworkConnected()) {
			bootComplete.json = fetcher.fetchJson(BootComplete.marketUrl);
		} else {
			bootComplete.json = null;
		}

		if (bootComplete.json != null) {
			Log.e("json status", " not null");
		} else {
			Log.e("json status", " null");
		}

		return bootComplete.json;
	}

	protected void handleResult(JSONObject json) {
		try {
			// A missing or JSON-null published field sets publishedValue to null, which leads to
			// the toast below.
			if (json != null && json.has("published") && !json.isNull("published")) {
				bootComplete.publishedRaw = json.getString("published");
				bootComplete.publishedValue = bootComplete.publishedRaw;
			} else {
				bootComplete.publishedValue = null;
			}

			if (bootComplete.publishedValue != null) {

				String pubVal = (String) json.get("published");
				// Parses text shaped as full month name, two-digit day, comma and year, in
				// English. If parsing fails, pubDate keeps its previous value.
				SimpleDateFormat objSDF = new SimpleDateFormat(bootComplete.dateFormat, Locale.ENGLISH);

				try {
					bootComplete.pubDate = objSDF.parse(pubVal);
				} catch (ParseException e) {
					e.printStackTrace();
				}

				Log.e("In try block1111111111111", "" + pubVal);
				Log.e("In try block1111111111111", "app date" + bootComplete.appDate);
				Log.e("In try block111111111111111111111111111", "pubdate"
						+ bootComplete.pubDate);
				// Either date is missing when WhatsApp is not installed or the date could not be parsed
				if (bootComplete.appDate != null && bootComplete.pubDate != null
						&& bootComplete.appDate.getTime() < bootComplete.pubDate.getTime()) {
					// The published date parses to midnight of its day, so an install made later
					// that day does not trigger this, while one from the day before does.
					showNotification("Click to update Whatsapp", bootComplete.context);

				}
			} else {
				// Shown whenever there is no JSON or no published field, whether or not the device
				// is offline.
				Toast.makeText(bootComplete.context, "Please check internet", Toast.LENGTH_SHORT).show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on a worker thread, which keeps the network fetch off the UI thread.
	 */
	@Override
	protected JSONObject doInBackground(String... params) {

		return fetchPublishedInfo(params);
	}

	/**
	 * Runs on the UI thread, where the toast and notification calls are made.
	 */
	@Override
	protected void onPostExecute(JSONObject result) {
		handleResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
