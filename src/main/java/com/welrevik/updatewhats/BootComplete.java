/*
 * Boot receiver that starts an update check. On the boot-completed broadcast it keeps the context
 * and runs an UpdateCheckTask. That task reads and writes this receiver's fields (context,
 * appDate, pubDate, json, the published strings) and calls isNetworkConnected from its worker
 * thread.
 */
package com.welrevik.updatewhats;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BootComplete extends BroadcastReceiver {

	Context context;
	Date appDate;
	Date pubDate;
	String publishedRaw;
	String publishedValue;
	JSONArray jsonArray = null;
	static String marketUrl = "http://androidquery.appspot.com/api/market?app=" + "com.whatsapp";
	String dateFormat = "MMMM dd, yyyy";
	JSONObject json;
	@SuppressWarnings("static-access")
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equalsIgnoreCase(Intent.ACTION_BOOT_COMPLETED)) {
			// Must be set before the task runs, because the task uses this context for the package
			// manager, the network check and the notification.
			this.context = context;
			Log.e("asdasdasddasdasd in booooooooooooooooooooooooooooooting",
					"ohohohohohohohohohohohohohohho");

			new UpdateCheckTask(this).execute();
		}

	}

	/**
	 * Returns true as soon as any network reports CONNECTED, and false when the connectivity
	 * service or its network list is null or empty.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) context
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

}
