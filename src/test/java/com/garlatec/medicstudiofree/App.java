package com.garlatec.medicstudiofree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Starts the app and its screens as the host does, for the start and the tests. */
final class App {

	/** The launcher activity, found from the manifest's MAIN/LAUNCHER filter. */
	static Activity launch() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		String name = app.getPackageManager().queryIntentActivities(main, 0).get(0).activityInfo.name;
		return start(main.setClassName(app, name));
	}

	static Activity start(Intent intent) throws Exception {
		return Robolectric.buildActivity(
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class),
				intent).setup().get();
	}

	/** Starts the screen that the activity asked for last. */
	static Activity next(Activity from) throws Exception {
		return start(shadowOf(from).getNextStartedActivity());
	}

	/** The activity's options menu, inflated by its own onCreateOptionsMenu. */
	static Menu menu(Activity activity) {
		Menu menu = new PopupMenu(activity, activity.getWindow().getDecorView()).getMenu();
		activity.onCreateOptionsMenu(menu);
		return menu;
	}

	/** Taps an item of the options menu. */
	static void option(Activity activity, int id) {
		activity.onOptionsItemSelected(menu(activity).findItem(id));
	}

	/** Answers the dialog on screen with its yes or no button. */
	static void answer(boolean yes) {
		ShadowAlertDialog.getLatestAlertDialog()
				.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}
}
