/*
 * Wraps one SQLite file that holds three tables: blocked contacts (myContacts, keyed by Number),
 * blocked words (myWords, keyed by Word) and a log of blocked messages (SMSLog). createDatabase
 * opens the file into the shared static db and creates the tables, and every other method uses db
 * directly, so it must run first. Each write runs in its own transaction, and a failure is caught
 * and reported by a toast or a false return, or ignored, rather than thrown. The read methods
 * flatten rows into comma-separated strings, one list per column joined by a colon, which the
 * activity and the SMS receiver split apart again.
 */
package com.quarafen.smsblocker.messageblocked;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.Toast;

public class DBManager {
	/**
	 * Shared by all callers and null until createDatabase succeeds.
	 */
	public static SQLiteDatabase db;
	/**
	 * Set only after all three tables are created, so a failed open leaves it false and a later
	 * call tries again.
	 */
	public static boolean isDBCreated = false;

	public static void createDatabase(Context c) {
		if (!isDBCreated) {
			try {
				// MODE_PRIVATE keeps the file private to this app. Because MODE_PRIVATE is 0,
				// adding the flag works the same as OR-ing it in.
				db = c.openOrCreateDatabase("SMSBlockerDB.db",
						Context.MODE_PRIVATE + SQLiteDatabase.CREATE_IF_NECESSARY, null);
				// Each table is created with IF NOT EXISTS, so running this on an existing file
				// keeps its rows.
				createTable(c, "myContacts");
				createTable(c, "myWords");
				createTable(c, "SMSLog");
				isDBCreated = true;
				Toast.makeText(c, "Data Base is created", Toast.LENGTH_LONG)
						.show();
			} catch (Exception e) {

			}
		} else {
			Toast.makeText(c, "Data Base and tables is allready created",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The name picks one of three fixed schemas, and each schema's CREATE statement runs in its
	 * own transaction.
	 */
	public static void createTable(Context c, String tableName) {

		String tableSql;

		try {
			if (tableName.equals("myContacts")) {
				db.beginTransaction();
				tableSql = "CREATE TABLE IF NOT EXISTS " + tableName
						+ " (Name TEXT,Number TEXT PRIMARY KEY);";
				db.execSQL(tableSql);
				db.setTransactionSuccessful();
			}

			if (tableName.equals("myWords")) {
				db.beginTransaction();
				tableSql = "CREATE TABLE IF NOT EXISTS " + tableName
						+ " (Word TEXT PRIMARY KEY);";
				db.execSQL(tableSql);
				db.setTransactionSuccessful();
			}
			if (tableName.equals("SMSLog")) {
				db.beginTransaction();
				tableSql = "CREATE TABLE IF NOT EXISTS " + tableName
						+ " (person TEXT,body TEXT);";
				db.execSQL(tableSql);
				db.setTransactionSuccessful();
			}
		} catch (Exception e) {

		} finally {
			db.endTransaction();
		}

	}

	// Functions For SMSLog Table

	public static boolean insertRowInSmsLog(Context c, String person, String body) {

		try {
			db.beginTransaction();
			// Values are bound as parameters, so quotes or commas in a message body need no
			// escaping.
			String sql = "INSERT INTO SMSLog (person,body) VALUES (?,?);";
			db.execSQL(sql, new Object[] { person, body });
			// After this call, the endTransaction in finally commits. When an exception skips it,
			// endTransaction rolls the insert back.
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Toast.makeText(c, "Exception in Insert Log", Toast.LENGTH_LONG)
					.show();
			return false;
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns "persons,:bodies,", with both lists lined up by index and each entry URI-encoded, so a
	 * comma or colon in it stays inside it. An empty table returns "", because reading the first
	 * row throws and the exception is caught.
	 */
	public static String getAllRowsFromSmsLog() {
		Cursor cursor = db.rawQuery("SELECT * FROM SMSLog", null);
		cursor.moveToFirst();

		String personName = "", personList = "";
		String smsBody = "", smsList = "";

		String AllSms = "";

		if (cursor != null) {

			try {
				do {
					personName = cursor.getString(cursor
							.getColumnIndex("person"));
					personList = personList + Uri.encode(personName) + ",";
					smsBody = cursor.getString(cursor.getColumnIndex("body"));
					smsList = smsList + Uri.encode(smsBody) + ",";
					// Each row is read before moving on, so the last row is read before
					// isAfterLast ends the loop.
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
				AllSms = personList + ":" + smsList;

			}

			catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return AllSms;
	}

	public static void deleteRowFromSms(Context c, String smsBody) {
		try {
			db.beginTransaction();
			// Deletes every log row whose body equals smsBody, so identical messages from
			// different senders are removed together.
			db.delete("SMSLog", "body=?", new String[] { smsBody });
			db.setTransactionSuccessful();
			Toast.makeText(c, "Log Deleted Successfully", Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			Toast.makeText(c, "Log Not Delete Successfully", Toast.LENGTH_LONG)
					.show();
		} finally {
			db.endTransaction();
		}

	}

	// Functions For myWords Table
	public static boolean insertRowInMyWord(Context c, String Word) {

		try {
			db.beginTransaction();
			String sql = "INSERT INTO myWords (Word) VALUES (?);";
			db.execSQL(sql, new Object[] { Word });
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns each word followed by a comma, without URI encoding, for example "spam,offer,". An
	 * empty table returns "" because reading the first row throws and the exception is caught.
	 */
	public static String getAllRowsFromMyWord() {
		Cursor cursor = db.rawQuery("SELECT * FROM myWords", null);
		cursor.moveToFirst();

		String col = "";
		String wordList = "";

		if (cursor != null) {

			try {
				do {
					col = cursor.getString(cursor.getColumnIndex("Word"));
					wordList = wordList + col + ",";
					cursor.moveToNext();
				} while (!cursor.isAfterLast());

			} catch (Exception e) {

			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return wordList;
	}

	public static void deleteRowFromWord(Context c, String word) {
		try {
			db.beginTransaction();
			// Word is the primary key, so at most one row is removed.
			db.delete("myWords", "Word=?", new String[] { word });
			db.setTransactionSuccessful();
			Toast.makeText(c, "Word Deleted Successfully", Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			Toast.makeText(c, "Word Not Delete Successfully", Toast.LENGTH_LONG)
					.show();
		} finally {
			db.endTransaction();
		}

	}

	// Functions for myContacts Table

	public static boolean insertRow(Context c, String Name, String Number) {

		try {
			db.beginTransaction();
			String sql = "INSERT INTO myContacts (Name,Number) VALUES (?,?);";
			// The number is stored exactly as given. ReceiveSMS compares it with equals, so it
			// blocks only a sender address identical to it character for character.
			db.execSQL(sql, new Object[] { Name, Number });
			db.setTransactionSuccessful();
			return true;
		} catch (Exception e) {
			Toast.makeText(c, "Exception in Insert number", Toast.LENGTH_LONG)
					.show();
			return false;
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Returns "names,:numbers,", each entry URI-encoded, for example "Ali,:%2B923001234567,". An
	 * empty table returns "".
	 */
	public static String getAllRows() {
		String AllContacts = "";
		Cursor cursor = db.rawQuery("SELECT * FROM myContacts", null);
		cursor.moveToFirst();

		String ContactName = "", NameCol = "";
		String ContactNumber = "", NumCol = "";

		if (cursor != null) {

			try {
				do {
					NameCol = cursor.getString(cursor.getColumnIndex("Name"));
					ContactName = ContactName + Uri.encode(NameCol) + ",";
					NumCol = cursor.getString(cursor.getColumnIndex("Number"));
					ContactNumber = ContactNumber + Uri.encode(NumCol) + ",";
					cursor.moveToNext();
				} while (!cursor.isAfterLast());
				// Uri.encode turns a comma or colon inside a value into %2C or %3A, so splitting
				// on these characters keeps the two lists aligned.
				AllContacts = ContactName + ":" + ContactNumber;

			}

			catch (Exception e) {
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}

		return AllContacts;
	}

	public static void deleteRow(Context c, String Number) {
		try {
			db.beginTransaction();
			db.delete("myContacts", "Number=?", new String[] { Number });
			db.setTransactionSuccessful();
			Toast.makeText(c, "Contact deleted Successfully", Toast.LENGTH_LONG)
					.show();
		} catch (Exception e) {
			Toast.makeText(c, "Not Delete Successfully", Toast.LENGTH_LONG)
					.show();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * choice 1 renames the row whose number is PrevNumber, and choice 2 sets NewNumber on every
	 * row named PrevName. Any other choice changes nothing and shows no toast. A NewNumber that is
	 * already stored breaks the primary key, so the update is rolled back and the error toast
	 * appears.
	 */
	public static void updateRow(final Context c, int choice,
			String NewName, String NewNumber, String PrevName, String PrevNumber) {

		try {
			ContentValues toBeUpdated = new ContentValues();
			db.beginTransaction();
			if (choice == 2) {
				toBeUpdated.put("Number", NewNumber);
				db.update("myContacts", toBeUpdated, "Name=?",
						new String[] { PrevName });
				Toast.makeText(c, "Number Successfully Updated",
						Toast.LENGTH_LONG).show();
			}
			if (choice == 1) {

				toBeUpdated.put("Name", NewName);
				db.update("myContacts", toBeUpdated, "Number=?",
						new String[] { PrevNumber });
				Toast.makeText(c, "Name successfully updated",
						Toast.LENGTH_LONG).show();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			Toast.makeText(c, "Cannot update contact information",
					Toast.LENGTH_LONG).show();
		} finally {
			db.endTransaction();
		}

	}

	/**
	 * Matches names that begin with the given text, for example "Al" finds "Ali". The result has
	 * getAllRows' form.
	 */
	public static String searchRow(String Name) {
		String AllContacts = "";
		// The % is appended to the bound value, so LIKE matches a prefix. SQLite's LIKE ignores
		// ASCII case, and a % or _ inside Name acts as a wildcard.
		Cursor cursor = db.rawQuery(
				"SELECT * FROM myContacts where Name Like ?",
				new String[] { Name + "%" });

		cursor.moveToFirst();

		String ContactName = "", NameCol = "";
		String ContactNumber = "", NumCol = "";

		try {
			do {
				NameCol = cursor.getString(cursor.getColumnIndex("Name"));
				ContactName = ContactName + Uri.encode(NameCol) + ",";
				NumCol = cursor.getString(cursor.getColumnIndex("Number"));
				ContactNumber = ContactNumber + Uri.encode(NumCol) + ",";
				cursor.moveToNext();
			} while (!cursor.isAfterLast());
			AllContacts = ContactName + ":" + ContactNumber;
		} catch (Exception e) {
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		// On Android, System.out output goes to the system log.
		System.out.println(AllContacts);
		return AllContacts;
	}
}
