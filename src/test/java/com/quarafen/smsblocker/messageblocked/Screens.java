/*
 * Reaches screens only as a user could. launch finds an activity through the manifest's launcher
 * entries, and tapAndDelete walks the two-dialog delete flow on a list. Both read the running
 * application and the main looper, so they must run inside a Robolectric test.
 */
package com.quarafen.smsblocker.messageblocked;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Drives the app's screens as a user does: from the launcher, by taps and dialog buttons. */
final class Screens {
	private Screens() {
	}

	/** Starts the manifest's launcher entry for the given activity, as the host's launcher does. */
	static <T extends Activity> T launch(Class<T> activity) {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// Only activities declared as launcher entries in this package are found.
		for (ResolveInfo entry : app.getPackageManager().queryIntentActivities(main, 0)) {
			if (entry.activityInfo.name.equals(activity.getName())) {
				Intent start = new Intent(main).setClassName(app, entry.activityInfo.name);
				// setup takes the activity through create, start and resume, so its views and list
				// are ready.
				return Robolectric.buildActivity(activity, start).setup().get();
			}
		}
		throw new AssertionError(activity.getName() + " is no launcher entry");
	}

	/** Taps a row, then "Delete" in the "Options" dialog and "Yes" in the confirmation. */
	static void tapAndDelete(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Options", shadowOf(options).getTitle());
		options.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		// The button's click handler runs through the main looper; idle lets it open the
		// confirmation before it is looked up.
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Deleting contact", shadowOf(confirm).getTitle());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
