/*
 * Seeds two logged messages before each test, then opens the log screen from the launcher and
 * checks its rows and deletion.
 */
package com.quarafen.smsblocker.messageblocked;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SMSLogsTest {
	private ListView list;

	@Before
	public void logTwoAndOpen() {
		Context app = RuntimeEnvironment.getApplication();
		// Commas, a colon and a newline check that the row shows the text exactly as stored.
		DBManager.insertRowInSmsLog(app, "Ali\n+923001234567", "hello, see you at 5:30");
		DBManager.insertRowInSmsLog(app, "12345", "");
		list = (ListView) Screens.launch(SMSLogs.class).findViewById(R.id.listView1);
	}

	@Test
	public void listTheSmsLog() {
		assertEquals(2, list.getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("Ali\n+923001234567", ((TextView) row.findViewById(R.id.name)).getText().toString());
		// The row's number view shows the message body.
		assertEquals("hello, see you at 5:30", ((TextView) row.findViewById(R.id.number)).getText().toString());
	}

	@Test
	public void deleteLoggedSmsUpToTheLast() {
		Screens.tapAndDelete(list, 0);
		// An empty body still gives its own entry, hence the comma after the colon.
		assertEquals("12345,:,", DBManager.getAllRowsFromSmsLog());
		assertEquals(1, list.getCount());

		Screens.tapAndDelete(list, 0);
		// Deleting the last entry leaves an empty string.
		assertEquals("", DBManager.getAllRowsFromSmsLog());
		assertEquals(0, list.getCount());
	}
}
