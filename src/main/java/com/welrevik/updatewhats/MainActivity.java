/*
 * Home screen that shows two banner ads, starts TestService so the daily background check runs,
 * and opens SecondScreen when the image is tapped. Back opens a three-button dialog whose
 * listeners close it, open the store page or finish the activity. On destroy it empties the cache
 * directory, then deletes every entry of the app data directory except lib, through
 * deleteRecursive.
 */
package com.welrevik.updatewhats;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import org.json.JSONArray;

public class MainActivity extends Activity {
	AdView topAdView;
	AdView bottomAdView;
	Animation animation;
	PrefsHolder prefsHolder;
	String cachedValue = null;
	private static String marketUrl = "http://androidquery.appspot.com/api/market?app=" + "com.whatsapp";

	String dateFormat = "MMMM dd, yyyy";
	JSONArray jsonArray = null;
	ImageView getDataView;

	public static InterstitialAd interstitialAd = null;

	/**
	 * Swallows any exception so teardown continues even if the cache cannot be listed or deleted.
	 */
	public static void clearAppCache(Context context) {
		try {

			File dir = context.getCacheDir();

			if (dir != null && dir.isDirectory()) {
				deleteRecursive(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first, because a directory must be empty before it can be deleted, so children
	 * go before their parent. It stops and returns false at the first child that fails. For a
	 * directory a holding file b, it deletes b, then a, and returns a's result.
	 */
	public static boolean deleteRecursive(File fileOrDirectory) {

		if (fileOrDirectory != null && fileOrDirectory.isDirectory()) {
			String[] children = fileOrDirectory.list();
			for (int i = 0; i < children.length; i++) {
				if (!deleteRecursive(new File(fileOrDirectory, children[i]))) {
					return false;

				}
			}

		}
		return fileOrDirectory.delete();
	}

	/**
	 * The parent of the cache directory is the app's data directory. Every entry in it except lib
	 * is deleted together with its contents.
	 */
	public void clearAppData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();

			for (String s : children) {
				if (!s.equals("lib")) {
					deleteRecursive(new File(appDir, s));
					Log.i("TAG", "File /data/data/APP_PACKAGE/" + s
							+ " DELETED");
				}
			}
		}
	}

	/**
	 * Tries the market: scheme first. If starting that intent throws, for example because no store
	 * app handles it, the https store page is opened instead.
	 */
	public void openPlayStore(String appPackName) {
		try {
			String url = "market://details?id=" + appPackName;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		} catch (Exception anfe) {
			String url = "https://play.google.com/store/apps/details?id="
					+ appPackName;
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse(url));
			startActivity(i);
		}
	}

	@Override
	public void onBackPressed() {
		// Back never leaves the screen directly: the Exit button finishes the activity and Cancel
		// only closes the dialog.
		AlertDialog alertDialog = new AlertDialog.Builder(MainActivity.this)
				.create();

		alertDialog.setTitle("Rate us");
		alertDialog.setIcon(R.drawable.icon);
		alertDialog.setMessage("Please rate us if you like this app");

		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "Cancel",
				new CancelClickListener(MainActivity.this));

		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "Rate",
				new RateClickListener(MainActivity.this));
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Exit",
				new ExitClickListener(MainActivity.this));
		alertDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		prefsHolder = new PrefsHolder(this);

		// Both banners use the same ad unit and a BaseAdListener that ignores every event.
		topAdView = new AdView(this);
		topAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		topAdView.setAdSize(AdSize.BANNER);
		topAdView.setAdListener(new BaseAdListener(MainActivity.this));

		bottomAdView = new AdView(this);
		bottomAdView.setAdUnitId(getResources().getString(R.string.ad_unit_idb));
		bottomAdView.setAdSize(AdSize.BANNER);
		bottomAdView.setAdListener(new BaseAdListener(MainActivity.this));

		animation = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.somet);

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

		// The requests mark the emulator as a test device, so it receives test ads.
		topAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		bottomAdView.loadAd(new AdRequest.Builder().addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build());
		// Runs on every creation, and each start makes the service post another daily-check
		// runnable.
		Intent startServiceIntent = new Intent(getApplicationContext(),
				TestService.class);
		startService(startServiceIntent);

		getDataView = (ImageView) findViewById(R.id.getdata);
		getDataView.setOnClickListener(new OpenSecondScreenListener(
				MainActivity.this));

	}

	@Override
	protected void onDestroy() {

		// Cleanup runs after super, and any exception is logged so that destruction is not
		// interrupted.
		super.onDestroy();
		try {
			clearAppCache(MainActivity.this);
			clearAppData();
			Log.e("on catche", "Cleared");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
