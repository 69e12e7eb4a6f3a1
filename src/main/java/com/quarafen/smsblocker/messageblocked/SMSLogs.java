package com.quarafen.smsblocker.messageblocked;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Screen listing logged SMS entries, each row pairing a person with a message, plus banner, native
 * and interstitial ads.
 */
public class SMSLogs extends Activity {
	// declaration
	ListView listView;
	String[] person, sms;
	List<HashMap<String, String>> aList;
	SimpleAdapter adapter;
	Context contxt;
	InterstitialAd mInterstitialAd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_smslogs);

		// Create the interstitial.
		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		// Loads a fresh interstitial whenever one is closed, so another is ready for the next
		// show.
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				requestNewInterstitial();
			}
		});
		requestNewInterstitial();

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		NativeExpressAdView adView = findViewById(R.id.addsView);
		AdRequest request = new AdRequest.Builder().build(); // build adrequest
		adView.loadAd(request);
		// assing context
		contxt = this;
		// call method in order to show listview on the layout
		showLogSmsViewList();
	}

	// its define show sms on the listview with their respective person name
	public void showLogSmsViewList() {
		// fetch all row from sms logs and person in dbmanager class
		String logInfo;
		// The log comes back as one string: a comma list of persons, then ":", then a comma list
		// of messages, paired by index.
		logInfo = DBManager.getAllRowsFromSmsLog();
		// check does any person contain in sms log
		if (!"".equals(logInfo)) {
			// retrive all person and their respective sms from sms log dbmanager
			String[] personAndSms = logInfo.split(":");
			person = personAndSms[0].split(",");
			// Entries are URI-encoded. The -1 keeps an empty last message, so the message list has
			// at least as many entries as the person list.
			sms = personAndSms[1].split(",", -1);
			// arraylist
			aList = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < person.length; i++) {

				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("name", Uri.decode(person[i]));
				hm.put("sms", Uri.decode(sms[i]));
				aList.add(hm);
			}

			// keys used in hashmap
			String[] from = { "name", "sms" };

			// Ids of views in listview_layout
			int[] to = { R.id.name, R.id.number };

			// Instantiating an adapter to store each sms
			adapter = new SimpleAdapter(getBaseContext(), aList,
					R.layout.listview_layout, from, to);

			// Getting a reference to listview of the activity_smslogs layout
			ListView listView = findViewById(R.id.listView1);

			// Setting the adapter to the listView
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						final int position, long id) {
					// when user click on the item on the listview , get their
					// item's row map
					HashMap<String, String> item = aList.get(position);
					// next method
					crudOperation(item.get("sms"), item.get("name"), contxt, position);
				}
			});
		}
	}

	// its define four parameters mean mean smsText, ContactPerson name ,Context
	// like sms logs and Position in order to delete properly element in the
	// listview

	public void crudOperation(final String smsText, String contactPerson,
			Context c, final int position) {
		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		alertDialog.setTitle("Options");
		alertDialog.setMessage("Contect Number:\n" + contactPerson
				+ "\n\nSMS Text:\n" + smsText + "\n");

		// Create cancel button
		alertDialog.setButton2("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// Create delete button
		// if delete is selected show delete dialog
		alertDialog.setButton3("Delete", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				// The application context goes only to the database call. The confirm dialog is
				// built on the activity itself.
				deleteDialog(smsText, getApplicationContext(), position);
			}
		});
		alertDialog.show();
	}

	// this dialog return confirm or not from user about depart the smstext from
	// sms logs
	public void deleteDialog(final String Body, final Context c,
			final int position) {
		// Alter dialog
		AlertDialog option = new AlertDialog.Builder(SMSLogs.this).create();
		option.setTitle("Deleting contact");
		option.setMessage("Are u agree");
		option.setButton("Yes", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Perform Action & Dismiss dialog
				// referencing the dbmanager method and pass the context and
				// body
				// in order to delete particular element of the sms logs
				DBManager.deleteRowFromSms(c, Body);
				// refresh the listview after deleting
				if ("".equals(DBManager.getAllRowsFromSmsLog())) {
					aList.remove(position);
					adapter.notifyDataSetChanged();
					showLogSmsViewList();

				} else {
					// Otherwise the whole list is rebuilt from the database.
					showLogSmsViewList();
				}

			}
		});
		// Create cancel button
		option.setButton2("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		// show dialog
		option.show();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_smslogs, menu);
		return true;
	}

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().build();
		mInterstitialAd.loadAd(adRequest);
	}
}
