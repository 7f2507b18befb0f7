package com.taldetor.android;

import android.app.Application;
import android.content.Intent;

import com.taldetor.android.gallery.service.UploaderService;

import garteto.request.ApiBootstrap;

/**
 * The app's Application: its onCreate is the start-up.
 */
public class TaldetorApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		AppConfig2.getInstance(this);
		SinContext.getInstance(this);
		new ApiBootstrap().init(this);
		startService(new Intent(this, UploaderService.class));
	}

	/** Starts the app's session afresh, as after a change of the signed-in user. */
	public static void resetSession(Application application) {
		Logger.info("resetSession ", application.getPackageName());
	}
}
