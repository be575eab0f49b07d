/*
 * Status screen that reports whether the watched package is behind its store listing. On create it
 * shows two banners and starts an interstitial load whose listener shows the ad once it is loaded.
 * If any network is connected, it runs SecondScreenCheckTask on the store page URL, and that task
 * fills appDate and pubDate here and writes the verdict into statusView. Without a network the
 * status says so and no request is made.
 */
package com.welrevik.updatewhats;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Date;

import org.json.JSONArray;

public class SecondScreen extends Activity {
	TextView statusView;
	/**
	 * Pattern for the page's date text: full month name, two-digit day, comma, four-digit year.
	 * The task parses it with the English locale.
	 */
	String dateFormat = "MMMM dd, yyyy";
	Date pubDate;
	Date appDate;
	AdRequest adRequest;
	JSONArray jsonArray = null;
	InterstitialAd interstitialAd = null;
	/**
	 * Store page whose datePublished element supplies the date compared against the local install
	 * time.
	 */
	String storeUrl = "https://play.google.com/store/apps/details?id=com.whatsapp&hl=en";
	AdView topAdView;
	AdView bottomAdView;
	private static String marketUrl = "http://androidquery.appspot.com/api/market?app=" + "com.whatsapp";

	/**
	 * True when any network reports CONNECTED, and false if the service or its network list is
	 * null.
	 */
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

	/**
	 * Each call replaces interstitialAd with a fresh ad. SecondScreenAdListener shows whichever ad
	 * the field holds once a load completes.
	 */
	public void loadInterstitial() {
		interstitialAd = new InterstitialAd(
				SecondScreen.this);

		// Defined in res/values/strings.xml
		interstitialAd
		.setAdUnitId(getResources().getString(R.string.ad_unit_id));

		adRequest = new AdRequest.Builder()
		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
		.build();

		// Begin loading your interstitial.
		interstitialAd.loadAd(adRequest);
		interstitialAd
		.setAdListener(new SecondScreenAdListener(SecondScreen.this,SecondScreen.this));
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Clearing the field makes the listener's null check skip an interstitial that finishes
		// loading after the screen has been left.
		interstitialAd = null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second_screen);
		statusView = (TextView) findViewById(R.id.textView1);

		topAdView = new AdView(this);
		topAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		topAdView.setAdSize(AdSize.BANNER);
		topAdView.setAdListener(new BaseAdListener(SecondScreen.this));

		bottomAdView = new AdView(this);
		bottomAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		bottomAdView.setAdSize(AdSize.BANNER);
		bottomAdView.setAdListener(new BaseAdListener(SecondScreen.this));


		LinearLayout rootTopViewGroup = (LinearLayout) findViewById(R.id.rootViewGrouptop);
		RelativeLayout.LayoutParams topAdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rootTopViewGroup.addView(topAdView, topAdParams);

		LinearLayout rootBottomViewGroup = (LinearLayout) findViewById(R.id.rootViewGroupbottom);
		RelativeLayout.LayoutParams bottomAdParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		rootBottomViewGroup.addView(bottomAdView, bottomAdParams);

		topAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		bottomAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());

		loadInterstitial();

		// The check needs the network, so the task and its progress dialog start only when a
		// connection exists.
		if (isNetworkConnected()) {
			new SecondScreenCheckTask(SecondScreen.this)
			.execute(storeUrl);
		} else {
			statusView.setText("Check your Internet Connection");
		}
		statusView.setOnClickListener(new StatusClickListener(SecondScreen.this));
	}
}
