/*
 * Shows one doctor's weekly availability as a Monday-to-Saturday table of morning and afternoon
 * slots, using the DoctorVO passed as a serialized "doctor" extra, and paints today's row red.
 * Call buttons for the studio phone and the mobile are added only for numbers that have more than
 * one character after trimming. The options menu hands the same doctor to the availability editor
 * or the doctor editor, or deletes it after a confirmation. Each of these actions, and Back,
 * finishes this screen and then opens the next one directly.
 */
package com.garlatec.medicstudiofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class DisplayDispoActivity extends Activity {
	/**
	 * Set once in onCreate from the intent and then read through the getter by the click listeners
	 * and the menu. The "doctor" extra must be present, because onCreate dereferences it at once.
	 */
	DoctorVO doctorVo;

	public DoctorVO getDoctorVo() {
		return doctorVo;
	}

	public void setDoctorVo(DoctorVO doctorVo) {
		this.doctorVo = doctorVo;
	}

	@Override
	public void onBackPressed() {
		// Back does not rely on the back stack. The list screen finishes itself when it opens this
		// one, so the list is started again here and rebuilds from stored data.
		finish();
		Intent mainIntent = new Intent(getBaseContext(),
				DisplayDoctorsActivity.class);
		startActivity(mainIntent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.display_dispo_table);
		TextView nametext = (TextView) findViewById(R.id.nameText);
		setDoctorVo((DoctorVO) getIntent().getSerializableExtra("doctor"));
		nametext.setText("\n" + doctorVo.getName() + "\n"
				+ doctorVo.getAddress() + "\n");
		TableLayout t = (TableLayout) findViewById(R.id.table1);

		// Highlight today's row
		Calendar cal = new GregorianCalendar();
		// DAY_OF_WEEK is read in the default time zone.
		cal.setTimeInMillis(System.currentTimeMillis());
		int dayofweek = cal.get(Calendar.DAY_OF_WEEK); // cal is a Calendar
		// Sunday has no case, so on Sundays no row is highlighted. On a Wednesday, for example,
		// only wedRow turns red.
		switch (dayofweek) {
		case Calendar.MONDAY:
			TableRow monrow = (TableRow) findViewById(R.id.monRow);
			monrow.setBackgroundColor(Color.RED);
			break;
		case Calendar.TUESDAY:
			TableRow tuerow = (TableRow) findViewById(R.id.tueRow);
			tuerow.setBackgroundColor(Color.RED);
			break;
		case Calendar.WEDNESDAY:
			TableRow wedrow = (TableRow) findViewById(R.id.wedRow);
			wedrow.setBackgroundColor(Color.RED);
			break;
		case Calendar.THURSDAY:
			TableRow thurow = (TableRow) findViewById(R.id.thuRow);
			thurow.setBackgroundColor(Color.RED);
			break;
		case Calendar.FRIDAY:
			TableRow frirow = (TableRow) findViewById(R.id.friRow);
			frirow.setBackgroundColor(Color.RED);
			break;
		case Calendar.SATURDAY:
			TableRow satrow = (TableRow) findViewById(R.id.satRow);
			satrow.setBackgroundColor(Color.RED);
			break;
		}
		// Populate the grid with data
		TextView monmorning = (TextView) findViewById(R.id.monmorText);
		// Each cell shows the stored slot text exactly as it is. Nothing is parsed or formatted
		// here.
		monmorning.setText(doctorVo.getMondaymorning());

		TextView monafternoon = (TextView) findViewById(R.id.monaftText);
		monafternoon.setText(doctorVo.getMondayafternoon());

		TextView tuemorning = (TextView) findViewById(R.id.tuemorText);
		tuemorning.setText(doctorVo.getTuesdaymorning());

		TextView tueafternoon = (TextView) findViewById(R.id.tueaftText);
		tueafternoon.setText(doctorVo.getTuesdayafternoon());

		TextView wedmorning = (TextView) findViewById(R.id.wedmorText);
		wedmorning.setText(doctorVo.getWednesdaymorning());

		TextView wedafternoon = (TextView) findViewById(R.id.wedaftText);
		wedafternoon.setText(doctorVo.getWednesdayafternoon());

		TextView thumorning = (TextView) findViewById(R.id.thumorText);
		thumorning.setText(doctorVo.getThursdaymorning());

		TextView thuafternoon = (TextView) findViewById(R.id.thuaftText);
		thuafternoon.setText(doctorVo.getThursdayafternoon());

		TextView frimorning = (TextView) findViewById(R.id.frimorText);
		frimorning.setText(doctorVo.getFridaymorning());

		TextView friafternoon = (TextView) findViewById(R.id.friaftText);
		friafternoon.setText(doctorVo.getFridayafternoon());

		TextView satmorning = (TextView) findViewById(R.id.satmorText);
		satmorning.setText(doctorVo.getSaturdaymorning());

		TextView satafternoon = (TextView) findViewById(R.id.sataftText);
		satafternoon.setText(doctorVo.getSaturdayafternoon());

		// Bottom rows for telephone and mobile phone buttons
		TextView lbl1 = new TextView(getBaseContext());
		TextView lbl2 = new TextView(getBaseContext());
		lbl1.setText(R.string.studio_lbl);
		lbl1.setTextColor(Color.BLUE);
		lbl2.setText(R.string.cell_lbl);
		lbl2.setTextColor(Color.BLUE);
		lbl1.setPadding(3, 3, 3, 3);
		lbl2.setPadding(3, 3, 3, 3);
		final TableRow trow = (TableRow) findViewById(R.id.phoneTable);
		// A single LayoutParams instance centres both labels.
		TableRow.LayoutParams lp1 = new TableRow.LayoutParams();
		lp1.gravity = Gravity.CENTER;
		lbl1.setLayoutParams(lp1);
		lbl2.setLayoutParams(lp1);

		ImageView callPhone = new ImageView(getBaseContext());
		callPhone.setImageResource(R.drawable.phone_call);
		callPhone
				.setBackgroundResource(android.R.drawable.list_selector_background);
		// ACTION_CALL dials straight away and needs the CALL_PHONE permission. If no activity can
		// handle it, the failure is only logged and the user sees nothing.
		callPhone.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {
					Intent callIntent = new Intent(Intent.ACTION_CALL);
					// The trim and the length check mean a value such as " 5 " (one character
					// after trimming) never starts a call.
					if (getDoctorVo().getPhone() != null
							&& getDoctorVo().getPhone().trim().length() > 1) {
						callIntent.setData(Uri
								.parse("tel:" + getDoctorVo().getPhone()));
						startActivity(callIntent);
					}
				} catch (ActivityNotFoundException activityException) {
					Log.e("MedicStudio dialing", "Call failed",
							activityException);
				}
			}
		});
		
		// Each label goes in before its icon, and the phone pair goes in before the mobile pair.
		// With both numbers present, the row reads label, icon, label, icon; with neither, the row
		// stays empty.
		if (getDoctorVo().getPhone() != null && getDoctorVo().getPhone().trim().length() > 1) {
			trow.addView(lbl1);
			trow.addView(callPhone);
		}

		ImageView callMobile = new ImageView(getBaseContext());
		callMobile.setImageResource(R.drawable.cell_call);
		callMobile
				.setBackgroundResource(android.R.drawable.list_selector_background);
		callMobile.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				try {

					Intent callIntent = new Intent(Intent.ACTION_CALL);
					if (getDoctorVo().getMobile() != null
							&& getDoctorVo().getMobile().trim().length() > 1) {
						callIntent.setData(Uri
								.parse("tel:" + getDoctorVo().getMobile()));
						startActivity(callIntent);
					}
				} catch (ActivityNotFoundException activityException) {
					Log.e("helloandroid dialing example", "Call failed",
							activityException);
				}
			}

		});
		
		if (getDoctorVo().getMobile() != null && getDoctorVo().getMobile().trim().length() > 1) {
			trow.addView(lbl2);
			trow.addView(callMobile);
		}

		// Asks the table to redraw after the rows have changed.
		t.invalidate();

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_dispo, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = true;

		switch (item.getItemId()) {

		// The doctor travels as an extra. This screen finishes so it does not stay behind the
		// editor with old data.
		case R.id.modify_dispo:
			Intent intent = new Intent(this, ModifyDispoActivity.class);
			intent.putExtra("doctor", getDoctorVo());
			startActivity(intent);
			finish();
			break;

		case R.id.modify_doctor:
			Intent intentM = new Intent(this, InsertActivity.class);
			intentM.putExtra("doctor", getDoctorVo());
			// The same DoctorVO together with updateFlag makes InsertActivity edit the existing
			// record.
			intentM.putExtra("updateFlag", true); // If true we are updating
													// else inserting
			startActivity(intentM);
			finish();
			break;

		case R.id.remove_doctor:
			// Declared final because the dialog's anonymous listener uses them.
			final Intent intentR = new Intent(this, DisplayDoctorsActivity.class);
			final DoctorDAO dao = new DoctorDAO(getBaseContext());

			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.confirm_title))
					.setMessage(
							getString(R.string.confirm_message) + " "
									+ getDoctorVo().getName() + "?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The doctor is deleted by id only when the user presses Yes.
									// No has a null listener, so it just closes the dialog. After
									// the delete, a fresh list is started and this screen ends.
									dao.removeDoctor(getDoctorVo().getId());
									startActivity(intentR);
									finish();
								}
							}).setNegativeButton(android.R.string.no, null)
					.show();
			break;

		default:
			// Any item not handled here goes to the default Activity handling, and its result is
			// returned.
			toReturn = super.onOptionsItemSelected(item);
			break;
		}

		return toReturn;
	}

}
