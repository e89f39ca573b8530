package com.garlatec.medicstudiofree;

import android.app.Activity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start under its host here, Robolectric: finds the launcher activity as Android does,
 * from the manifest's MAIN/LAUNCHER filter, starts it and prints what its screen shows and its
 * menu offers. Run it with the README's start command; it is not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Activity activity = App.launch();
		print(activity.getWindow().getDecorView());
		Menu menu = App.menu(activity);
		for (int i = 0; i < menu.size(); i++) {
			System.out.println("[menu] " + menu.getItem(i).getTitle());
		}
	}

	private static void print(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
