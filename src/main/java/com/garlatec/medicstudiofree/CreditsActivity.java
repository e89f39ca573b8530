package com.garlatec.medicstudiofree;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Shows the credits text, opened from the doctor list's menu.
 */
public class CreditsActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView credits = new TextView(this);
		credits.setPadding(16, 16, 16, 16);
		credits.setText(R.string.credits_text);
		setContentView(credits);
	}
}
