/*
 * Checks the app's start: Robolectric builds this app's application, its database holds the three
 * tables, and both launcher screens open with two ad views and an empty list. The tables are read
 * through DBManager.db, the static handle the start leaves open.
 */
package com.quarafen.smsblocker.messageblocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.database.Cursor;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start job: the host starts the app from its manifest and opens its launcher entries. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void startCreatesTablesAndOpensBothScreens() {
		// TestSMSBlockerApplication passes this check too, as it extends SMSBlockerApplication.
		assertTrue(RuntimeEnvironment.getApplication() instanceof SMSBlockerApplication);
		List<String> tables = new ArrayList<String>();
		Cursor c = DBManager.db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null);
		while (c.moveToNext()) {
			tables.add(c.getString(0));
		}
		c.close();
		// containsAll allows other tables, such as ones Android adds itself, to be present.
		assertTrue(tables.toString(), tables.containsAll(List.of("myContacts", "myWords", "SMSLog")));

		for (Activity screen : new Activity[] { Screens.launch(BlockByNumber.class),
				Screens.launch(SMSLogs.class) }) {
			assertNotNull(screen.findViewById(R.id.adView));
			assertNotNull(screen.findViewById(R.id.addsView));
			assertEquals(0, ((ListView) screen.findViewById(R.id.listView1)).getCount());
		}
	}
}
