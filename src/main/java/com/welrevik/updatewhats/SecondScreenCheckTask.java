/*
 * Fetches the store page on a worker thread, reads its datePublished text and records the local
 * package's last update time on SecondScreen.appDate. Back on the UI thread it parses the text
 * into pubDate and sets the status: update available, up to date, or not installed. A progress
 * dialog covers the screen from onPreExecute until showResult dismisses it.
 */
package com.welrevik.updatewhats;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

class SecondScreenCheckTask extends AsyncTask<String, String, String> {
	private final SecondScreen secondScreen;
	private ProgressDialog progressDialog;

	SecondScreenCheckTask(SecondScreen secondScreen) {
		this.secondScreen = secondScreen;
	}

	/**
	 * Returns the datePublished text, or an empty string when anything throws. The package lookup
	 * runs only after the page has loaded, so a failed fetch leaves appDate untouched.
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
				PackageInfo pinfo = secondScreen.getPackageManager()
						.getPackageInfo("com.whatsapp", 0);

				secondScreen.appDate = new Date(pinfo.lastUpdateTime);
				Log.e("Devon Check App Date", secondScreen.appDate.toString());
			} catch (Exception e) {
				Log.e("Devon Check Error in AppDate", "" + e);
			}

			// text() joins the text of all matching elements with spaces, and gives an empty
			// string when none match.
			dateOnBrowser = doc.select("[itemprop= datePublished]").text();

			buff.append(dateOnBrowser);

		} catch (Throwable t) {
			t.printStackTrace();

		}
		return buff.toString();
	}

	/**
	 * The result is never null, so an empty or unparsable string reaches parse and throws. The
	 * catch then leaves the status text unchanged, with the dialog already dismissed.
	 */
	protected void showResult(String result) {
		super.onPostExecute(result);
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				secondScreen.dateFormat, Locale.ENGLISH);
		
		
		try {
			if (progressDialog != null)
				progressDialog.dismiss();

			if (result != null) {
				secondScreen.pubDate = dateFormat.parse(result);
				Log.e("In try block", "" + result);
				Log.e("In try block", "app date" + secondScreen.appDate);
				Log.e("In try block", "pubdate" + secondScreen.pubDate);

				if (secondScreen.appDate != null) {
					// pubDate is midnight of the published day, so an install later that same day
					// counts as current: published day 00:00 against an install at 10:00 gives the
					// up-to-date text.
					if (secondScreen.appDate.getTime() < secondScreen.pubDate
							.getTime()) {
						secondScreen.statusView
								.setText("Updates are available...\nclick to update");
					} else {
						secondScreen.statusView
								.setText("You already have updated version");
					}
				} else {
					// A null appDate here means the package lookup failed, which is reported as
					// not installed.
					secondScreen.statusView.setText("WhatsApp is not installed!");
				}
			}
		} catch (Exception e) {
			
			e.printStackTrace();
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
		progressDialog = new ProgressDialog(secondScreen);
		progressDialog.setMessage("Getting Data...");
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
