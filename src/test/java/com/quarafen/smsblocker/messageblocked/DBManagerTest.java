/*
 * Calls DBManager's word, update and search methods directly on the database that each test's
 * start opens fresh, and reads the results back as joined strings.
 */
package com.quarafen.smsblocker.messageblocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DBManager's own jobs, on the database that the app's start opens. */
@RunWith(RobolectricTestRunner.class)
public class DBManagerTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void blockedWords() {
		assertTrue(DBManager.insertRowInMyWord(app, "offer"));
		assertTrue(DBManager.insertRowInMyWord(app, "win"));
		// Adding a word that is already stored gives false and leaves one copy.
		assertFalse(DBManager.insertRowInMyWord(app, "win"));
		assertEquals("offer,win,", DBManager.getAllRowsFromMyWord());
		DBManager.deleteRowFromWord(app, "offer");
		assertEquals("win,", DBManager.getAllRowsFromMyWord());
	}

	@Test
	public void updateBlockedContact() {
		DBManager.insertRow(app, "Ali", "+921");
		DBManager.insertRow(app, "Sara", "+922");
		// Ali is renamed Alia, and his number stays +921.
		DBManager.updateRow(app, 1, "Alia", "", "", "+921");
		assertEquals("Alia,Sara,:%2B921,%2B922,", DBManager.getAllRows());
		// Sara's number becomes +929, and her name stays.
		DBManager.updateRow(app, 2, "", "+929", "Sara", "");
		assertEquals("Alia,Sara,:%2B921,%2B929,", DBManager.getAllRows());
		// With 3 no row changes, even though the last two arguments name Alia and +921.
		DBManager.updateRow(app, 3, "Zed", "+920", "Alia", "+921");
		assertEquals("Alia,Sara,:%2B921,%2B929,", DBManager.getAllRows());
	}

	@Test
	public void searchBlockedContacts() {
		DBManager.insertRow(app, "Ali", "+921");
		DBManager.insertRow(app, "Sara", "+922");
		DBManager.insertRow(app, "Alia", "+923");
		assertEquals("Ali,Alia,:%2B921,%2B923,", DBManager.searchRow("Al"));
		// No match gives an empty string, not a lone colon.
		assertEquals("", DBManager.searchRow("zz"));
	}
}
