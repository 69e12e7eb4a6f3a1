/*
 * Resets DBManager's static state, then runs the real start.
 */
package com.quarafen.smsblocker.messageblocked;

/**
 * Robolectric's application for the tests: each test gets a new data folder, so DBManager's static
 * fields are cleared before the real start opens the database there.
 */
public class TestSMSBlockerApplication extends SMSBlockerApplication {
	@Override
	public void onCreate() {
		DBManager.db = null;
		DBManager.isDBCreated = false;
		// The reset must come before super.onCreate, which calls DBManager.createDatabase.
		super.onCreate();
	}
}
