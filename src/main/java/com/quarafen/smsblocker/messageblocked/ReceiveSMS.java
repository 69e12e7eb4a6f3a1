/*
 * Checks each incoming SMS against the blocked numbers and then, for short sender addresses only,
 * against the blocked words. A match is logged to SMSLog through DBManager, the broadcast is
 * aborted and a toast names the matching rule, while other messages pass on unchanged. It reads
 * DBManager's static database, so createDatabase must already have run in this process.
 */
package com.quarafen.smsblocker.messageblocked;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.widget.Toast;

public class ReceiveSMS extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Object messages[] = (Object[]) bundle.get("pdus");
		// Only the first PDU is decoded, so for a multipart message the body is just the first
		// part's text.
		SmsMessage sms = SmsMessage.createFromPdu((byte[]) messages[0]);

		String smsNumber = sms.getOriginatingAddress().toString();
		String smsBody = sms.getDisplayMessageBody().toString();
		// Block By number

		String ContactsInfo = DBManager.getAllRows();
		String NameAndNumber[] = ContactsInfo.split(":");

		String namList[] = NameAndNumber[0].split(",");
		// No blocked numbers yet: the stored list has no number part
		String numList[] = NameAndNumber.length > 1 ? NameAndNumber[1].split(",") : new String[0];
		for (int i = 0; i < numList.length; i++) {
			if (smsNumber.equals(Uri.decode(numList[i]))) {
				// A number match logs the blocked name and number on two lines, while a word match
				// logs only the sender's address.
				String person = Uri.decode(namList[i]) + "\n" + smsNumber;
				DBManager.insertRowInSmsLog(context, person, smsBody);
				this.abortBroadcast();
				Toast.makeText(context, "Block By Number", Toast.LENGTH_SHORT).show();
				// Logged once: the word check is not run for it.
				return;
			}
		}

		// The word check runs only for sender addresses shorter than 9 characters, such as
		// "12345". A full number such as "+923001234567" skips it.
		if (smsNumber.length() < 9) {
			// Block By Word
			String wordList[] = smsBody.split(" ");

			String wordFromDB = DBManager.getAllRowsFromMyWord();
			String wordListOfDB[] = wordFromDB.split(",");
			words: for (int i = 0; i < wordList.length; i++) {
				for (int j = 0; j < wordListOfDB.length; j++) {
					// Words come from splitting the body on single spaces and must equal a stored
					// word exactly, so "spam!" or "Spam" does not match "spam".
					if (wordList[i].equals(wordListOfDB[j])) {
						DBManager.insertRowInSmsLog(context, smsNumber, smsBody);
						this.abortBroadcast();
						Toast.makeText(context, "Block By Word", Toast.LENGTH_SHORT).show();
						break words;
					}
				}
			}
		}

	}

}
