package com.welrevik.updatewhats;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Reschedules itself every interval. A store check starts only when the clock reads exactly
 * 23:59:30.
 */
class DailyCheckRunnable implements Runnable {
	
	private final TestService service;

	DailyCheckRunnable(TestService service) {
		this.service = service;
	}

	@Override
	public void run() {
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		service.currentDate = dateFormat.format(new Date());
		service.currentTime = dateFormat1.format(new Date());
		Calendar calObj = Calendar.getInstance();
		service.currentDay = calObj.get(Calendar.DAY_OF_MONTH);
		
		service.currentMonth = calObj.get(Calendar.MONTH);
		service.currentYear = calObj.get(Calendar.YEAR);

		// This is an exact HH:mm:ss match. If no tick lands on that second, the day's check is
		// skipped.
		if (service.currentTime.equals("23:59:30")) {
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
