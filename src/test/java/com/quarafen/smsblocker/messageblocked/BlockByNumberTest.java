/*
 * Drives the number-blocking screen as a user would and checks each result in the list and in
 * DBManager.getAllRows. That string gives all names, then a colon, then all numbers, each
 * percent-encoded and ending in a comma. Contacts stands in for the contacts provider, so picking
 * a contact needs no real data.
 */
package com.quarafen.smsblocker.messageblocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BlockByNumberTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** The host's contacts provider: every picked phone row is Ali's "0300 1234567". */
	public static class Contacts extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args,
				String order) {
			// Needs a non-null projection, as its length sizes the single row; uri, selection and
			// order are ignored, so every query gives this row.
			MatrixCursor row = new MatrixCursor(projection);
			Object[] values = new Object[projection.length];
			for (int i = 0; i < projection.length; i++) {
				values[i] = Phone.NUMBER.equals(projection[i]) ? "0300 1234567" : "Ali";
			}
			row.addRow(values);
			return row;
		}

		@Override
		public String getType(Uri uri) {
			return Phone.CONTENT_ITEM_TYPE;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/**
	 * Types the text into the field and presses block; the text may be a bare number or
	 * name:number.
	 */
	private static void block(Activity screen, String typed) {
		((EditText) screen.findViewById(R.id.editText1)).setText(typed);
		screen.findViewById(R.id.button1).performClick();
	}

	private static ListView list(Activity screen) {
		return (ListView) screen.findViewById(R.id.listView1);
	}

	@Test
	public void blockTypedNumber() {
		BlockByNumber screen = Screens.launch(BlockByNumber.class);
		// An 11-digit number starting with 0 is stored with +92 in place of the 0, and the name is
		// a single space (%20): 03001234567 becomes +923001234567.
		block(screen, "03001234567");
		assertEquals("%20,:%2B923001234567,", DBManager.getAllRows());
		assertEquals("+923001234567", ((Map<?, ?>) list(screen).getItemAtPosition(0)).get("number"));
		// The field is cleared once a number is stored.
		assertEquals("", ((EditText) screen.findViewById(R.id.editText1)).getText().toString());
	}

	@Test
	public void typedNumberOfTenOrWithPlus92IsStoredUnchanged() {
		BlockByNumber screen = Screens.launch(BlockByNumber.class);
		// Ten digits stay as typed, and a number that already starts with +92 is not changed
		// again.
		block(screen, "0300123456");
		block(screen, "+923001234567");
		assertEquals("%20,%20,:0300123456,%2B923001234567,", DBManager.getAllRows());
	}

	@Test
	public void emptyFieldAndSameNumberTwiceAreRefused() {
		BlockByNumber screen = Screens.launch(BlockByNumber.class);
		block(screen, "");
		// Nothing is stored, and an empty table gives an empty string, not a lone colon.
		assertEquals("You Should Must Enter Number", ShadowToast.getTextOfLatestToast());
		assertEquals("", DBManager.getAllRows());

		block(screen, "03001234567");
		block(screen, "03001234567");
		// showedToast looks at every toast of this test, not only the latest; the second insert
		// fails and the list still holds one row.
		assertTrue(ShadowToast.showedToast("Exception in Insert number"));
		assertEquals(1, list(screen).getCount());
	}

	@Test
	public void blockContact() {
		// Registered under the contacts authority, so the screen's query of the picked URI reaches
		// Contacts.
		Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
		BlockByNumber screen = Screens.launch(BlockByNumber.class);
		screen.findViewById(R.id.imageButton1).performClick();
		// The picture button asks the host to pick a phone number and waits for the result.
		IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(Phone.CONTENT_TYPE, pick.intent.getType());

		Uri picked = ContentUris.withAppendedId(Phone.CONTENT_URI, 7);
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// The picked contact fills the field as name:number, and the space inside the number is
		// kept.
		assertEquals("Ali:0300 1234567",
				((EditText) screen.findViewById(R.id.editText1)).getText().toString());
		// Stored as +923001234567: the space goes and the leading 0 turns into +92.
		screen.findViewById(R.id.button1).performClick();
		// The "+92" rule counts the number alone, so a long name leaves a short number as it is.
		block(screen, "Customer Service:1234");
		assertEquals("Ali,Customer%20Service,:%2B923001234567,1234,", DBManager.getAllRows());
	}

	@Test
	public void listBlockedNumbers() {
		// The name holds a comma and the number already starts with +92, so both show in the row
		// as given.
		DBManager.insertRow(app, "Khan, Ali", "+923001234567");
		DBManager.insertRow(app, " ", "0300123456");
		ListView list = list(Screens.launch(BlockByNumber.class));
		assertEquals(2, list.getCount());
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("Khan, Ali", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("+923001234567", ((TextView) row.findViewById(R.id.number)).getText().toString());
	}

	@Test
	public void deleteBlockedNumbersUpToTheLast() {
		DBManager.insertRow(app, "Ali", "+923001234567");
		DBManager.insertRow(app, " ", "0300123456");
		ListView list = list(Screens.launch(BlockByNumber.class));
		Screens.tapAndDelete(list, 0);
		assertEquals("%20,:0300123456,", DBManager.getAllRows());
		assertEquals(1, list.getCount());

		Screens.tapAndDelete(list, 0);
		// Deleting the last row leaves an empty string and an empty list.
		assertEquals("", DBManager.getAllRows());
		assertEquals(0, list.getCount());
	}
}
