/*
 * Builds raw SMS PDUs by hand and sends them as the platform would. It then judges the app's
 * receiver by whether the broadcast got past it and by what it wrote to the SMS log. A blocked
 * message is logged and stopped.
 */
package com.quarafen.smsblocker.messageblocked;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Incoming SMS, sent as the ordered SMS_RECEIVED broadcast that the manifest's receiver takes. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveSMSTest {
	private static final String SMS_RECEIVED = "android.provider.Telephony.SMS_RECEIVED";
	private final Context app = RuntimeEnvironment.getApplication();

	/** A GSM SMS-DELIVER PDU from the sender, with the body in UCS-2. */
	private static byte[] pdu(String sender, String body) {
		ByteArrayOutputStream pdu = new ByteArrayOutputStream();
		String digits = sender.replace("+", "");
		pdu.write(0x00); // no service centre address
		pdu.write(0x04); // SMS-DELIVER, no more messages
		// The address length counts digits, not bytes.
		pdu.write(digits.length());
		// 0x91 marks an international number, 0x81 one of unknown type.
		pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
		// Digits are packed two to a byte with the second digit in the high half, and an odd count
		// pads with F: 12345 gives 0x21, 0x43, 0xF5.
		for (int i = 0; i < digits.length(); i += 2) {
			int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
			pdu.write(high << 4 | (digits.charAt(i) - '0'));
		}
		pdu.write(0x00); // protocol identifier
		pdu.write(0x08); // UCS-2
		pdu.writeBytes(new byte[] { 0x62, 0x21, 0x51, 0x22, 0x00, 0x00, 0x00 }); // time stamp
		byte[] text = body.getBytes(StandardCharsets.UTF_16BE);
		// The length counts bytes of UTF-16BE, two per character, so "hello there" gives 22.
		pdu.write(text.length);
		pdu.writeBytes(text);
		return pdu.toByteArray();
	}

	/** Sends the SMS and tells whether it reached a receiver below the app's, that is, passed. */
	private boolean receive(String sender, String body) {
		boolean[] passed = { false };
		IntentFilter below = new IntentFilter(SMS_RECEIVED);
		// Ordered broadcasts go from high priority to low, and -1 is below the default of 0, so
		// this receiver runs only if no receiver above it aborts the SMS.
		below.setPriority(-1);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				passed[0] = true;
			}
		}, below, Context.RECEIVER_EXPORTED);
		Intent sms = new Intent(SMS_RECEIVED).putExtra("pdus", new Object[] { pdu(sender, body) })
				.putExtra("format", "3gpp");
		app.sendOrderedBroadcast(sms, null);
		// Delivery is queued on the main looper; idle runs every receiver before the flag is read.
		shadowOf(Looper.getMainLooper()).idle();
		return passed[0];
	}

	@Test
	public void blockSmsByNumber() {
		DBManager.insertRow(app, "Khan, Ali", "+923001234567");
		assertFalse(receive("+923001234567", "hello there"));
		// A blocked contact is logged as name, newline, number, all percent-encoded, and then the
		// body.
		assertEquals("Khan%2C%20Ali%0A%2B923001234567,:hello%20there,", DBManager.getAllRowsFromSmsLog());
		assertEquals("Block By Number", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void blockSmsByWord() {
		DBManager.insertRowInMyWord(app, "big");
		DBManager.insertRowInMyWord(app, "offer");
		assertFalse(receive("12345", "big offer now"));
		assertEquals("12345,:big%20offer%20now,", DBManager.getAllRowsFromSmsLog());
		assertEquals("Block By Word", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aShortBlockedSenderWithABlockedWordIsLoggedOnce() {
		DBManager.insertRow(app, "Bank", "12345");
		DBManager.insertRowInMyWord(app, "offer");
		assertFalse(receive("12345", "big offer now"));
		// Both rules match, yet the message is logged once, under the contact's name.
		assertEquals("Bank%0A12345,:big%20offer%20now,", DBManager.getAllRowsFromSmsLog());
	}

	@Test
	public void otherSendersAndLongSendersWithWordsPass() {
		DBManager.insertRow(app, "Ali", "+923001234567");
		DBManager.insertRowInMyWord(app, "offer");
		// The word rule did not stop this full +92 sender, which is not blocked.
		assertTrue(receive("+923009999999", "big offer now"));
		assertTrue(receive("12345", "hello there"));
		assertEquals("", DBManager.getAllRowsFromSmsLog());
	}
}
