/*
 * Lists every stored doctor as a clickable table row showing name and type, with a red one-pixel
 * line after each row and an ad banner above the table. Tapping a row opens that doctor's
 * availability screen. A long press opens a context menu whose item ids carry the doctor id,
 * offset by 1000 for remove and 10000 for edit. The options menu can add a doctor, show credits,
 * export or import all doctors through "db.csv" on external storage, or create a doctor from a
 * picked contact. Most changes finish this screen and start a new one, so the table is rebuilt
 * from the DAO.
 */
package com.garlatec.medicstudiofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class DisplayDoctorsActivity extends Activity {
	/**
	 * Loaded once in onCreate, and exportDB writes exactly this snapshot. Records changed later
	 * appear in it only after the activity is created again.
	 */
	private ArrayList<DoctorVO> doctorList;

	public ArrayList<DoctorVO> getDoctorList() {
		return doctorList;
	}

	public void setDoctorList(ArrayList<DoctorVO> doctorList) {
		this.doctorList = doctorList;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.grid);

		DoctorDAO dao = new DoctorDAO(getBaseContext());
		setDoctorList(dao.listDoctors());

		TableLayout doctable = (TableLayout) findViewById(R.id.doctable);
		Iterator<DoctorVO> listIterator = doctorList.iterator();

		TableRow adtr = new TableRow(getBaseContext()); // New row for advertise
														// banner

		final TableLayout linear = (TableLayout) findViewById(R.id.linear);
		AdView adView = (AdView) this.findViewById(R.id.adView);
		// The ad request also marks the emulator as a test device.
		AdRequest adRequest = new AdRequest.Builder().addTestDevice(
				AdRequest.DEVICE_ID_EMULATOR).addTestDevice(
				"YOUR_TEST_DEVICE_ID").build();
		adView.loadAd(adRequest);

		TableRow.LayoutParams adtrlp = new TableRow.LayoutParams();
		// This empty row is placed in column 2 of the banner table.
		adtrlp.column = 2;
		adtr.setLayoutParams(adtrlp);
		linear.addView(adtr);

		while (listIterator.hasNext()) {
			// Declared final so that each row's listener captures its own doctor.
			final DoctorVO vo = listIterator.next();
			TableRow tr = new TableRow(getBaseContext());
			TextView tv = new TextView(getBaseContext());
			TextView tv2 = new TextView(getBaseContext());
			tv.setText(vo.getName());
			tv2.setText(vo.getType());
			tv.setTextColor(Color.BLUE);
			tv2.setTextColor(Color.BLUE);
			tv.setPadding(3, 8, 3, 8);
			tv2.setPadding(3, 8, 3, 8);
			tr.addView(tv);
			tr.addView(tv2);
			// This is for row selection
			tr.setClickable(true);
			tr.setFocusable(true);
			tr.setBackgroundResource(android.R.drawable.list_selector_background);
			// The row's view id becomes the doctor id, made into a String and parsed back to an
			// int. onCreateContextMenu reads it again through v.getId(). An id that does not fit
			// in an int would throw NumberFormatException here.
			tr.setId(Integer.parseInt(vo.getId() + ""));
			registerForContextMenu(tr);
			tr.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(getBaseContext(),
							DisplayDispoActivity.class);
					v.setSelected(true);
					intent.putExtra("doctor", vo);
					startActivity(intent);
					// This screen finishes. The availability screen starts a new list on Back.
					finish();

				}
			});

			doctable.addView(tr);

			// Line separator
			View line = new View(getBaseContext());
			line.setBackgroundColor(Color.RED);
			TableRow.LayoutParams lp = new TableRow.LayoutParams();
			// The height is 1, so the separator draws as a thin red line.
			lp.height = 1;
			line.setLayoutParams(lp);
			doctable.addView(line);

		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		setDoctorList(doctorList);
	}

	protected void onResume(Bundle savedInstanceState) {
		setDoctorList(doctorList);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_doctor, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean toReturn = true;

		switch (item.getItemId()) {

		case R.id.add_doctor:
			final Intent i = new Intent(this, InsertActivity.class);
			startActivity(i);
			finish();
			break;
		case R.id.credits:
			// Credits opens without finishing this screen, so Back comes back here.
			final Intent intentC = new Intent(getBaseContext(), CreditsActivity.class);
			startActivity(intentC);

			break;
		case R.id.export_db:
			exportDB();
			break;
		case R.id.import_db:
			importDB();
			break;
		case R.id.add_from_contact:
			// The picked contact comes back in onActivityResult with request code PICK_CONTACT.
			startActivityForResult(new Intent(Intent.ACTION_PICK,
					ContactsContract.Contacts.CONTENT_URI), PICK_CONTACT);
			break;
		default:

			toReturn = super.onOptionsItemSelected(item);
			break;
		}

		return toReturn;
	}

	// Creating the context menu
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		getMenuInflater().inflate(R.menu.context_menu, menu);

		// For doctor id 42, the remove item gets id 1042 and the edit item gets 10042.
		// onContextItemSelected decodes them, and this relies on doctor ids staying below 9000 so
		// that remove ids stay under 10000.
		final int removeDoctorId = v.getId() + 1000, updateDoctorId = v.getId() + 10000;

		// Add a menu item to delete the doctor
		menu.add(0, removeDoctorId, 0, R.string.remove_doctor);
		// Add a menu item to update the doctor
		menu.add(0, updateDoctorId, 0, R.string.modify_doctor);

	}

	// Menu item click on context menu. If the id of the clicked menu item is
	// less than 10000 then it is delete call
	@Override
	public boolean onContextItemSelected(MenuItem item) {

		final DoctorDAO dao = new DoctorDAO(getBaseContext());
		final Intent intent = new Intent(getBaseContext(),
				DisplayDoctorsActivity.class);

		// For example, 1042 is below 10000, so it means remove doctor 1042 - 1000 = 42. 10042 goes
		// to the else branch and means edit doctor 42.
		if (item.getItemId() < 10000) {
			final long itemId = item.getItemId() - 1000;
			// The doctor is read before the dialog opens so its name can appear in the question.
			final DoctorVO docVO = dao.readDoctor(itemId);
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.confirm_title))
					.setMessage(
							getString(R.string.confirm_message) + " "
									+ docVO.getName() + "?")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton(android.R.string.yes,
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {

									// The delete happens only on Yes. A new list is then started
									// and this one finishes, which drops the deleted row.
									dao.removeDoctor(itemId);
									startActivity(intent);
									finish();
								}
							}).setNegativeButton(android.R.string.no, null)
					.show();
		} else { // Update request by the user
			// Loads the full record and opens the editor in update mode. This screen finishes
			// before the editor starts.
			DoctorVO oVo = dao.readDoctor(item.getItemId() - 10000);

			Intent intentI = new Intent(getBaseContext(), InsertActivity.class);
			intentI.putExtra("doctor", oVo);
			intentI.putExtra("updateFlag", true);
			finish();
			startActivity(intentI);
		}

		return true;
	}

	public void exportDB() {

		File sd = Environment.getExternalStorageDirectory();
		File f = new File(sd, "db.csv");

		// write() appends, so the old file is deleted first. Otherwise one export would be added
		// after the last.
		if (f.exists()) {
			f.delete();
		}

		// One toFileLineString() result is joined per doctor. importDB reads the file back line by
		// line as ';' fields, so the two formats must agree.
		String sDB = "";

		Iterator<DoctorVO> listIterator = doctorList.iterator();

		while (listIterator.hasNext()) {
			DoctorVO vo = listIterator.next();
			sDB += vo.toFileLineString();
		}

		// The toast text depends on whether write returned true.
		boolean written = write(f, sDB);
		Toast.makeText(getBaseContext(), getString(written ? R.string.message_export
				: R.string.message_export_error), Toast.LENGTH_SHORT).show();
	}

	public void importDB() {
		File sdcard = Environment.getExternalStorageDirectory();
		File file = new File(sdcard, "db.csv");

		// try-with-resources closes the reader on every path. A missing file raises
		// FileNotFoundException, which is an IOException and so shows the error toast.
		try (BufferedReader br = new BufferedReader(new FileReader(file))) {
			String line;
			while ((line = br.readLine()) != null) {

				// Each line needs 17 fields separated by ";", in this order: name, type, phone,
				// mobile, address, then morning and afternoon for Monday through Saturday.
				// An empty field keeps its place. A line with fewer than 17 fields stops the import
				// with a notice; the lines before it stay imported.
				Enumeration<String> st = Collections.enumeration(Arrays.asList(line.split(";", -1)));

				// Fields after the 17th are ignored, because only 17 elements are ever taken.
				String sName = st.nextElement();
				String sType = st.nextElement();
				String sPhone = st.nextElement();
				String sMobile = st.nextElement();
				String sAddress = st.nextElement();
				String sMonMor = st.nextElement();
				String sMonAft = st.nextElement();
				String sTueMor = st.nextElement();
				String sTueAft = st.nextElement();
				String sWedMor = st.nextElement();
				String sWedAft = st.nextElement();
				String sThuMor = st.nextElement();
				String sThuAft = st.nextElement();
				String sFriMor = st.nextElement();
				String sFriAft = st.nextElement();
				String sSatMor = st.nextElement();
				String sSatAft = st.nextElement();

				DoctorVO vo = new DoctorVO();
				vo.setName(sName);
				vo.setType(sType);
				vo.setPhone(sPhone);
				vo.setMobile(sMobile);
				vo.setAddress(sAddress);
				vo.setMondaymorning(sMonMor);
				vo.setMondayafternoon(sMonAft);
				vo.setTuesdaymorning(sTueMor);
				vo.setTuesdayafternoon(sTueAft);
				vo.setWednesdaymorning(sWedMor);
				vo.setWednesdayafternoon(sWedAft);
				vo.setThursdaymorning(sThuMor);
				vo.setThursdayafternoon(sThuAft);
				vo.setFridaymorning(sFriMor);
				vo.setFridayafternoon(sFriAft);
				vo.setSaturdaymorning(sSatMor);
				vo.setSaturdayafternoon(sSatAft);

				DoctorDAO dao = new DoctorDAO(getBaseContext());
				// Each line is inserted as a new record. The import never updates an existing
				// doctor.
				dao.insertDoctor(vo);
			}

		} catch (IOException | NoSuchElementException e) {
			Toast.makeText(getBaseContext(), getString(R.string.message_import_error),
					Toast.LENGTH_SHORT).show();
		}

		// Whether the import succeeds or fails, the activity restarts with its own intent so the
		// table reloads.
		finish();

		startActivity(getIntent());
	}

	public boolean write(File f, String data) {

		try {

			// The second argument, true, opens the file in append mode. exportDB deletes the file
			// first, so each export still ends up as the only content.
			FileWriter fw = new FileWriter(f, true);
			BufferedWriter bw = new BufferedWriter(fw);

			bw.write(data);
			// Closing the BufferedWriter flushes the buffer and also closes the FileWriter under
			// it.
			bw.close();
			fw.close();
			return true;

		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * This request code ties the contact picker's result to the branch below.
	 */
	static final private int PICK_CONTACT = 1001;

	// Contact query
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (PICK_CONTACT):
			// A cancelled pick brings back a code other than RESULT_OK and is ignored.
			if (resultCode == Activity.RESULT_OK) {
				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, null, null,
						null, null);
				// If the cursor is empty, nothing is added, but the cursor is still closed below.
				if (c.moveToFirst()) {
					String id = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					String sName = c
							.getString(c.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

					String hasPhone = c
							.getString(c.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					// Only contacts with HAS_PHONE_NUMBER equal to "1" become doctors. Any other
					// contact gets a non-cancelable alert.
					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver().query(
								ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
								null,
								ContactsContract.CommonDataKinds.Phone.CONTACT_ID
										+ " = ?", new String[] { id }, null);

						String sPhone = "";
						String sMobile = "";
						// Mobile and main numbers go to sMobile, and home and work numbers go to
						// sPhone. Other types are skipped. When two numbers of the same kind
						// exist, the last row read wins; with both a home and a work number,
						// whichever comes last is kept.
						while (phones.moveToNext()) {
							String sPhoneType = phones
									.getString(phones
											.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));

							if (sPhoneType
									.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE))
									|| sPhoneType
											.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MAIN))) {
								sMobile = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							} else if (sPhoneType
									.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME))
									|| sPhoneType
											.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK))) {
								sPhone = phones
										.getString(phones
												.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
							}
						}
						phones.close();

						// Only the name, phone and mobile are filled. Type, address and all time
						// slots are left unset.
						DoctorVO vo = new DoctorVO();
						vo.setName(sName);
						vo.setPhone(sPhone);
						vo.setMobile(sMobile);

						// Invia direttamente alla modifica
						DoctorDAO dao = new DoctorDAO(getBaseContext());
						// The record is saved first and read back by its new id, so the editor
						// gets a stored row with a real id to update.
						long docid = dao.insertDoctor(vo);
						DoctorVO readVo = dao.readDoctor(docid);

						Intent intent = new Intent(getBaseContext(),
								InsertActivity.class);
						intent.putExtra("doctor", readVo);
						intent.putExtra("updateFlag", true); // If true we are
																// updating else
																// inserting
						intent.putExtra("deleteOnCancel", true); // If user
																	// cancel the
																	// modify
																	// then
																	// delete
																	// this entry
						finish();
						startActivity(intent);

					} else {
						AlertDialog.Builder builder = new AlertDialog.Builder(
								this);

						builder.setTitle(getString(R.string.alert_title));
						builder.setMessage(getString(R.string.alert_message));

						// The dialog can only be closed with its own button.
						builder.setCancelable(false);
						builder.setPositiveButton(
								getString(R.string.alert_close_button),
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										dialog.dismiss();
									}
								});

						AlertDialog alert = builder.create();
						alert.show();
					}
				}
				c.close();
			}
			break;
		}

	}

}
