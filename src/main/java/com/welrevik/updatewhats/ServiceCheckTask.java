/*
 * Background form of the store-page check, started by DailyCheckRunnable. It fetches the
 * datePublished text, stores the local install time and the parsed published date on TestService,
 * and posts an update notification through the service when the install is older. Nothing is shown
 * in the up-to-date, missing or failed cases.
 */
package com.welrevik.updatewhats;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class ServiceCheckTask extends AsyncTask<String, String, String> {
	private final TestService service;

	ServiceCheckTask(TestService service) {
		this.service = service;
	}

	/**
	 * Returns the page's datePublished text, or an empty string on any throwable. appDate is read
	 * only after the page has loaded.
	 */
	protected String fetchPublishedDate(String... params) {

		Document doc = null;
		String dateOnBrowser = null;
		StringBuffer buff = new StringBuffer();

		try {

			Log.d("JSwa", "Connecting to [" + params[0] + "]");
			Connection conn = Jsoup.connect(params[0]).userAgent(
					"Mozilla/4.0");
			doc = conn.get();

			try {
				PackageInfo pinfo = service.getPackageManager()
						.getPackageInfo("com.whatsapp", 0);

				service.appDate = new Date(pinfo.lastUpdateTime);
				Log.e("Devon Check App Date", service.appDate.toString());
			} catch (Exception e) {
				Log.e("Devon Check Error in AppDate", "" + e);
			}

			dateOnBrowser = doc.select("[itemprop= datePublished]").text();
			buff.append(dateOnBrowser);
		} catch (Throwable t) {
			t.printStackTrace();
		}
		return buff.toString();
	}

	protected void showResult(String result) {
		super.onPostExecute(result);
		SimpleDateFormat dateFormat = new SimpleDateFormat(service.dateFormat, Locale.ENGLISH);
		// An empty or unparsable result throws ParseException inside the try, so no notification
		// is posted.
		if (result != null) {
			try {

				service.pubDate = dateFormat.parse(result);
				Log.e("In try block", "" + result);
				Log.e("In try block", "app date" + service.appDate);
				Log.e("In try block", "pubdate" + service.pubDate);
				// Both dates must exist and the install must be earlier than midnight of the
				// published day. If today's lookup fails, an appDate stored by an earlier run
				// stays in the field.
				if (service.appDate != null
						&& service.appDate.getTime() < service.pubDate
								.getTime()) {

					service.showUpdateNotification(
							"Click to Update Whatsapp",
							service.getApplicationContext());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String doInBackground(String... params) {
		return fetchPublishedDate(params);
	}

	@Override
	protected void onPostExecute(String result) {
		showResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
