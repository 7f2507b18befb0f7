package com.taldetor.android.gallery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the background uploader (UploaderJob) running while the app's process lives; the app
 * starts it at start-up.
 */
public class UploaderService extends Service {

	@Override
	public void onCreate() {
		super.onCreate();
		UploaderJob.startJob(getApplicationContext());
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
