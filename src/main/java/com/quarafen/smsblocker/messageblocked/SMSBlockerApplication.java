/*
 * Sets up the database after the platform's own onCreate, passing the application itself as the
 * context for DBManager.createDatabase.
 */
package com.quarafen.smsblocker.messageblocked;

import android.app.Application;

/**
 * The app's start: creates the database and its tables before any screen or the SMS receiver
 * runs.
 */
public class SMSBlockerApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		DBManager.createDatabase(this);
	}
}
