package com.welrevik.updatewhats;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reschedules itself every interval. The first tick of a day from 23:59:30 on starts a store
 * check.
 */
class DailyCheckRunnable implements Runnable {
	
	private final TestService service;

	DailyCheckRunnable(TestService service) {
		this.service = service;
	}

	@Override
	public void run() {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH);
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		service.currentDate = dateFormat.format(new Date());
		service.currentTime = timeFormat.format(new Date());
		Calendar calObj = Calendar.getInstance();
		service.currentDay = calObj.get(Calendar.DAY_OF_MONTH);
		
		service.currentMonth = calObj.get(Calendar.MONTH);
		service.currentYear = calObj.get(Calendar.YEAR);

		// Any tick from 23:59:30 on counts, so a tick that misses that second does not skip the day.
		if (service.currentTime.compareTo("23:59:30") >= 0
				&& !service.currentDate.equals(service.checkedDate)) {
			service.checkedDate = service.currentDate;
			Log.e("in daily", service.currentTime);
			if (service.isNetworkConnected()) {
				new ServiceCheckTask(service)
						.execute(TestService.storeUrl);
			}
		}
		// Re-posting is what keeps the loop running.
		service.handler.postDelayed(this, service.intervalMillis);
	}
}
