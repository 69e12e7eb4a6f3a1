/*
 * Lets the user block senders by phone number and shows the numbers already blocked. A number is
 * typed or picked from the phone's contacts, and a picked one fills the text field as
 * "name:number". The block button hands that text to storeInToDB, which normalizes the number,
 * writes a row through DBManager.insertRow, then rebuilds the list from DBManager.getAllRows.
 * Tapping a list row opens an options dialog whose Delete button leads to a confirmation dialog
 * that removes the row by number and rebuilds the list. The fields name, number, aList and adapter
 * are refilled by each rebuild and read by the click handlers, and every DBManager call here
 * expects createDatabase to have opened its static database already.
 */
package com.quarafen.smsblocker.messageblocked;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BlockByNumber extends Activity {
	EditText contactPick;
	ListView listView;
	Context contxt;
	ImageButton searchContact;
	Button block;
	InterstitialAd mInterstitialAd;
	/**
	 * Parallel arrays of URI-encoded names and numbers from the last list rebuild, where index i
	 * of one belongs with index i of the other.
	 */
	String[] name;
	String[] number;
	/**
	 * One map per blocked entry, holding the decoded values under the keys "name" and "number". It
	 * backs the adapter and is indexed by list position in the click handler.
	 */
	List<HashMap<String, String>> aList;
	SimpleAdapter adapter;

	/**
	 * The request code onActivityResult checks to recognize the contact picker's reply.
	 */
	protected static final int PICK_CONTACT_REQUEST = 1;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_block_by_number);

		// Load the interstitial advertisement and reload it whenever it is closed
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});

		requestNewInterstitial();

		// Load the Advertisement

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		// Load the Big Advertisement
		NativeExpressAdView addsView = findViewById(R.id.addsView);
		AdRequest adRequest1 = new AdRequest.Builder().build();
		addsView.loadAd(adRequest1);

		block = findViewById(R.id.button1);
		contactPick = findViewById(R.id.editText1);
		listView = findViewById(R.id.listView1);
		searchContact = findViewById(R.id.imageButton1);
		// The activity itself, later passed to crudOperation, whose AlertDialog.Builder needs an
		// activity context to show a window.
		contxt = BlockByNumber.this;

		contactPick.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (v == contactPick) {
					if (hasFocus) {
						contactPick.setFocusable(true);

					} else {
						contactPick.setFocusable(true);
					}
				}

			}
		});

		// Fills the list before the listeners are attached, so blocked numbers appear as soon as
		// the screen opens.
		blockedNumberViewList();
		searchContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Asks the system picker for a phone-number entry, and the chosen row's URI comes
				// back in onActivityResult under PICK_CONTACT_REQUEST.
				Intent contactPickerIntent = new Intent(Intent.ACTION_PICK,
						Uri.parse("content://contacts"));
				contactPickerIntent.setType(android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);

				startActivityForResult(contactPickerIntent, PICK_CONTACT_REQUEST);
			}
		});

		block.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				storeInToDB();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Other request codes and cancelled picks leave the text field unchanged.
		if (requestCode == PICK_CONTACT_REQUEST) {
			if (resultCode == RESULT_OK) {
				Uri contactData = data.getData();
				String[] PROJECTION = new String[] {
						android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
						android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };

				Cursor cur = getContentResolver().query(contactData,
						PROJECTION, null, null, null);
				// Only the first row of the picked entry is read.
				cur.moveToFirst();

				String number = cur
						.getString(cur
								.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER));

				String pName = cur
						.getString(cur
								.getColumnIndex(android.provider.ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));

				cur.moveToFirst();
				cur.close();

				// The colon lets storeInToDB tell a picked contact from a typed number and split
				// the name off.
				contactPick.setText(pName + ":" + number);

			}
		}
	}

	/**
	 * Empty text only shows a toast and stores nothing. Otherwise the name and normalized number
	 * are stored, the field is cleared and the list is rebuilt, even when the insert fails.
	 */
	public void storeInToDB() {
		String number = contactPick.getText().toString();
		if (number.length() < 1) {
			Toast.makeText(getApplicationContext(),
					"You Should Must Enter Number", Toast.LENGTH_LONG).show();
		} else {
			if (number.contains(":")) {
				// For "Ali:0300 1234567", nums is {"Ali", "0300 1234567"}.
				String nums[] = number.split(":");

				String num = "";
				// Spaces in the picked number are removed by joining the space-split pieces, so
				// "0300 1234567" becomes "03001234567" before the length check.
				String res[] = nums[1].split(" ");

				for (int i = 0; i < res.length; i++) {
					num = num + res[i];
				}
				String num1 = "";
				// As for a typed number, numbers of 10 characters or fewer or already holding
				// "+92" are kept as they are. Otherwise the first digit is dropped and "+92" is
				// prefixed, so "03001234567" becomes "+923001234567".
				if (num.contains("+92") || num.length() <= 10) {
					num1 = num;
				} else {
					for (int i = 1; i < num.length(); i++) {
						num1 = num1 + num.charAt(i);
					}
					num = "+92" + num1;
				}
				// Number is the table's primary key, so blocking the same number twice makes
				// insertRow fail and show its own toast instead of this one.
				if (DBManager.insertRow(this, nums[0], num)) {
					Toast.makeText(getApplicationContext(),
							"Select Contact Succesfully Blocked", Toast.LENGTH_LONG)
							.show();
				}
				contactPick.setText("");
				blockedNumberViewList();
			} else {
				// The raw text is used here without removing spaces, so any spaces the user typed
				// stay in the number and count toward its length.
				if (number.length() > 10 && !number.contains("+92")) {
					String num = number;
					String num1 = "";
					for (int i = 1; i < num.length(); i++) {
						num1 = num1 + num.charAt(i);
					}
					number = "+92" + num1;
				}
				// A typed number is stored with a single space as its name, so the list shows a
				// blank name beside it.
				if (DBManager.insertRow(this, " ", number)) {
					Toast.makeText(getApplicationContext(),
							"Select Contact Succesfully Blocked", Toast.LENGTH_LONG)
							.show();
				}
				contactPick.setText("");
				blockedNumberViewList();
			}
		}
	}

	/**
	 * Each call replaces name, number, aList and adapter, so the positions the click handler
	 * receives index the newest list.
	 */
	public void blockedNumberViewList() {

		String ContactsInfo = DBManager.getAllRows();

		if (ContactsInfo != "") {
			// getAllRows returns "names,:numbers,", each entry URI-encoded, for example
			// "Ali,%20,:%2B923001234567,0301,". The two lists line up by index, and split drops the
			// trailing empty piece.
			String NameAndNumber[] = ContactsInfo.split(":");
			name = NameAndNumber[0].split(",");
			number = NameAndNumber[1].split(",");
			aList = new ArrayList<HashMap<String, String>>();

			// Loops over the names and indexes the numbers with the same i, relying on both lists
			// having one entry per row.
			for (int i = 0; i < name.length; i++) {
				HashMap<String, String> hm = new HashMap<String, String>();

				hm.put("name", Uri.decode(name[i]));
				hm.put("number", Uri.decode(number[i]));
				aList.add(hm);
			}

			String[] from = { "name", "number" };
			int[] to = { R.id.name, R.id.number };
			adapter = new SimpleAdapter(getBaseContext(), aList,
					R.layout.listview_layout, from, to);
			ListView listView = findViewById(R.id.listView1);
			listView.setAdapter(adapter);

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// The item is the row's HashMap, read by its keys.
					HashMap<String, String> item = aList.get(position);

					// The number is the decoded value, for example "%2B923001234567" back to
					// "+923001234567", which is exactly the stored key that deleteRow matches.
					crudOperation(item.get("number"), item.get("name"), contxt, position);
				}
			});
		}

	}

	/**
	 * Shows the entry's name and number. Cancel only closes the dialog, and Delete opens
	 * deleteDialog for the same number and position, so nam is used only for display.
	 */
	public void crudOperation(final String num, String nam, Context c,
			final int position) {

		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		alertDialog.setTitle("Options");
		alertDialog.setMessage("Name:\n" + nam + "\n\nNumber:" + "\n" + num
				+ "\n");
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		alertDialog.setButton3("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The application context is used only for deleteRow's toast, while the
				// confirmation dialog itself is built on this activity.
				deleteDialog(num, getApplicationContext(), position);
			}
		});
		alertDialog.show();

	}

	/**
	 * Asks for confirmation. Yes deletes the row with this Number and rebuilds the list, and No
	 * changes nothing.
	 */
	public void deleteDialog(final String Number, final Context c,
			final int position) {

		AlertDialog option = new AlertDialog.Builder(this).create();
		option.setTitle("Deleting contact");
		option.setMessage("Are u agree");
		option.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// Number is the table's primary key, so at most one row is removed.
				DBManager.deleteRow(c, Number);
				if (DBManager.getAllRows() == "") {
					aList.remove(position);
					adapter.notifyDataSetChanged();

					blockedNumberViewList();
				} else {
					blockedNumberViewList();
				}

			}
		});

		option.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		option.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Builds a fresh request each time. It is called once at creation and again after each close
	 * of the interstitial.
	 */
	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}

}
