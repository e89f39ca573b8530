/*
 * Shows a form for creating or editing a doctor's contact details, set up from the "doctor",
 * "updateFlag" and "deleteOnCancel" extras of the launching intent. Two search icons open the
 * system contact picker with different request codes. onActivityResult uses the request code to
 * decide whether to look for home/work or mobile/work-mobile numbers of the picked contact, then
 * fills the matching field or shows an alert. sendMessage either inserts a new DoctorVO built from
 * the fields or updates the passed record while keeping its id and schedule slots. Back, save and
 * cancel each finish this screen and open DisplayDoctorsActivity.
 */
package com.garlatec.medicstudiofree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

public class InsertActivity extends Activity {

	/**
	 * Request codes that tell onActivityResult which picker returned; they must differ so the
	 * number lands in the right field.
	 */
	private static final int PICK_PHONE = 1001;
	private static final int PICK_CELL = 1010;
	/**
	 * Record from the "doctor" extra, null when none was passed; in update mode it supplies the id
	 * and the twelve schedule slots kept on save.
	 */
	private DoctorVO doctorVo;
	/**
	 * Taken from the "updateFlag" extra; selects update instead of insert in sendMessage and
	 * switches the title in onCreate.
	 */
	private boolean flagUpdate = false;
	/**
	 * Taken from the "deleteOnCancel" extra; when true, cancel removes the passed record from the
	 * database.
	 */
	private boolean deleteOnCancel = false;

	public boolean isDeleteOnCancel() {
		return deleteOnCancel;
	}

	public void setDeleteOnCancel(boolean deleteOnCancel) {
		this.deleteOnCancel = deleteOnCancel;
	}

	public DoctorVO getDoctorVo() {
		return doctorVo;
	}

	public void setDoctorVo(DoctorVO doctorVo) {
		this.doctorVo = doctorVo;
	}

	public boolean isFlagUpdate() {
		return flagUpdate;
	}

	public void setFlagUpdate(boolean flagUpdate) {
		this.flagUpdate = flagUpdate;
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insert_form);

		EditText nameText = (EditText) findViewById(R.id.nameText);
		EditText typeText = (EditText) findViewById(R.id.typeText);
		EditText phoneText = (EditText) findViewById(R.id.phoneText);
		EditText mobileText = (EditText) findViewById(R.id.mobileText);
		EditText addressText = (EditText) findViewById(R.id.addressText);

		ImageView ivPhone = (ImageView) findViewById(R.id.searchPhone);
		ivPhone.setBackgroundResource(android.R.drawable.list_selector_background);
		ivPhone.setImageResource(android.R.drawable.ic_menu_search);
		ivPhone.setOnClickListener(new View.OnClickListener() {
			@Override
	        public void onClick(View view) {
				// ACTION_PICK on the contacts URI returns the chosen contact's URI in the result
				// data; PICK_PHONE routes it to the phone field.
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				startActivityForResult(intent, PICK_PHONE);
			}
		});
		
		ImageView ivCell = (ImageView) findViewById(R.id.searchCell);
		ivCell.setBackgroundResource(android.R.drawable.list_selector_background);
		ivCell.setImageResource(android.R.drawable.ic_menu_search);
		ivCell.setOnClickListener(new View.OnClickListener() {
			@Override
	        public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);
				// Same picker, but PICK_CELL makes onActivityResult look for mobile numbers and
				// fill the mobile field.
				startActivityForResult(intent, PICK_CELL);
			}
		});


		Intent myIntent = getIntent(); // gets the previously created intent
		// The extras are read after the views are found; a missing "doctor" extra leaves doctorVo
		// null, which skips the prefill below and makes cancel delete nothing.
		setDoctorVo((DoctorVO) myIntent.getSerializableExtra("doctor"));
		setFlagUpdate(myIntent.getBooleanExtra("updateFlag", false));
		setDeleteOnCancel(myIntent.getBooleanExtra("deleteOnCancel", false));

		if (isFlagUpdate()) {
			setTitle(R.string.title_activity_modify_form);
		}

		if (doctorVo != null) {
			// Values are trimmed for display, so saving again writes back the trimmed text rather
			// than the stored padding.
			nameText.setText(doctorVo.getName().trim());
			phoneText.setText(doctorVo.getPhone().trim());
			typeText.setText(doctorVo.getType().trim());
			addressText.setText(doctorVo.getAddress().trim());
			mobileText.setText(doctorVo.getMobile().trim());

		}
	}

	@Override
	public void onBackPressed() {
		// Finishing first drops this form from the back stack, and the list screen is then opened
		// explicitly instead of returning to whatever lay beneath.
		finish();
		Intent mainIntent = new Intent(getBaseContext(),
				DisplayDoctorsActivity.class);
		startActivity(mainIntent);
	}

	/** Browsa il DB per inserire il doc */
	public void sendMessage(View view) {
		Intent intent = new Intent(this, DisplayDoctorsActivity.class);

		// Prendo i dati dalla form
		EditText nameText = (EditText) findViewById(R.id.nameText);
		EditText typeText = (EditText) findViewById(R.id.typeText);
		EditText phoneText = (EditText) findViewById(R.id.phoneText);
		EditText mobileText = (EditText) findViewById(R.id.mobileText);
		EditText addressText = (EditText) findViewById(R.id.addressText);

		// Trasformo in stringhe per inserire nel DB
		String name = nameText.getText().toString();
		String type = typeText.getText().toString();
		String phone = phoneText.getText().toString();
		String mobile = mobileText.getText().toString();
		String address = addressText.getText().toString();

		DoctorDAO dao = new DoctorDAO(getBaseContext());

		DoctorVO vo = new DoctorVO();
		vo.setName(name);
		vo.setType(type);
		vo.setPhone(phone);
		vo.setMobile(mobile);
		vo.setAddress(address);

		// Insert mode sets only the five text fields; the schedule slots are not filled here.
		if (!isFlagUpdate()) {
			dao.insertDoctor(vo);
		} else {
			// The form holds only contact fields, so the id and all twelve morning/afternoon slots
			// are copied from the original; without them the VO passed to updateDoctor would lack
			// the row id and schedule.
			vo.setId(doctorVo.getId());
			vo.setMondaymorning(doctorVo.getMondaymorning());
			vo.setMondayafternoon(doctorVo.getMondayafternoon());
			vo.setTuesdaymorning(doctorVo.getTuesdaymorning());
			vo.setTuesdayafternoon(doctorVo.getTuesdayafternoon());
			vo.setWednesdaymorning(doctorVo.getWednesdaymorning());
			vo.setWednesdayafternoon(doctorVo.getWednesdayafternoon());
			vo.setThursdaymorning(doctorVo.getThursdaymorning());
			vo.setThursdayafternoon(doctorVo.getThursdayafternoon());
			vo.setFridaymorning(doctorVo.getFridaymorning());
			vo.setFridayafternoon(doctorVo.getFridayafternoon());
			vo.setSaturdaymorning(doctorVo.getSaturdaymorning());
			vo.setSaturdayafternoon(doctorVo.getSaturdayafternoon());
			dao.updateDoctor(vo);
		}
		finish();
		startActivity(intent);
	}

	/** Chiamato dal bottone Cancella */
	public void cancel(View view) {

		// Both conditions are needed: the flag asks for deletion and the passed record provides
		// the id to remove.
		if (isDeleteOnCancel() && doctorVo != null) {
			DoctorDAO dao = new DoctorDAO(getBaseContext());
			dao.removeDoctor(getDoctorVo().getId());
		}
		Intent intent = new Intent(this, DisplayDoctorsActivity.class);
		finish();
		startActivity(intent);
	}

	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);

		switch (reqCode) {
		case (PICK_PHONE):
			if (resultCode == Activity.RESULT_OK) {

				// The picked contact's URI; querying it with a null projection returns all columns
				// of that contact row.
				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, null, null,
						null, null);
				boolean hasPhones = false;
				// An empty cursor fills nothing and shows no alert; the cursor is still closed
				// below.
				if (c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					// HAS_PHONE_NUMBER is read as text and compared with "1"; any other value
					// leads to the alert branch.
					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));

					if (hasPhone.equalsIgnoreCase("1")) {
						// Fetches every phone row whose CONTACT_ID equals the picked contact's id,
						// passed as a selection argument.
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id }, null);
						String sPhone="";
						// Home or work numbers
						while (phones.moveToNext()) {
							String sPhoneType=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							// TYPE is compared as a string with the string form of the constants;
							// mobile and other types are ignored here.
							if ( (sPhoneType.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME))) || (sPhoneType.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK))) ) {
								sPhone = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								hasPhones=true;
							}
						}
						phones.close();
						// The contact has numbers, but none of home or work type.
						if (hasPhones) {
							EditText phoneText = (EditText) findViewById(R.id.phoneText);
							phoneText.setText(sPhone);
						} else {
							// messaggio alert
							AlertDialog.Builder builder = new AlertDialog.Builder(
									InsertActivity.this);
							builder.setTitle(getString(R.string.alert_title));
							builder.setMessage(getString(R.string.alert_message));
							// Not cancelable, so the dialog closes only through its button.
							builder.setCancelable(false);
							builder.setPositiveButton(getString(R.string.alert_close_button), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									 dialog.dismiss();
						           }
						       });
							
							AlertDialog alertDialog = builder.create();
							alertDialog.show();					
						}
					} else {
						// messaggio alert
						AlertDialog.Builder builder = new AlertDialog.Builder(
								InsertActivity.this);
						builder.setTitle(getString(R.string.alert_title));
						builder.setMessage(getString(R.string.alert_message));
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.alert_close_button), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								 dialog.dismiss();
					           }
					       });
						
						AlertDialog alertDialog = builder.create();
						alertDialog.show();					
					}
				}
				c.close();
			}
			break;
		case (PICK_CELL):
			// Mirrors PICK_PHONE but accepts TYPE_MOBILE and TYPE_WORK_MOBILE and writes to the
			// mobile field.
			if (resultCode == Activity.RESULT_OK) {

				Uri contactData = data.getData();
				Cursor c = getContentResolver().query(contactData, null, null,
						null, null);
				if (c.moveToFirst()) {
					String id = c.getString(c
							.getColumnIndexOrThrow(ContactsContract.Contacts._ID));

					String hasPhone = c
							.getString(c
									.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
					boolean hasCell = false;

					if (hasPhone.equalsIgnoreCase("1")) {
						Cursor phones = getContentResolver()
								.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
										null,
										ContactsContract.CommonDataKinds.Phone.CONTACT_ID
												+ " = ?", new String[] { id }, null);
						String sMobile="";
						// Mobile or work mobile numbers
						while (phones.moveToNext()) {
							String sPhoneType=phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
							if ( (sPhoneType.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE))) || (sPhoneType.equals(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK_MOBILE))) ) {
								sMobile = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
								hasCell=true;
							}
						}
						phones.close();
						// Numbers exist but none is a mobile or work mobile, so the alert is shown
						// instead.
						if (hasCell) {
							EditText mobileText = (EditText) findViewById(R.id.mobileText);
							mobileText.setText(sMobile);
						} else {
							// messaggio alert
							AlertDialog.Builder builder = new AlertDialog.Builder(
									InsertActivity.this);
							builder.setTitle(getString(R.string.alert_title));
							builder.setMessage(getString(R.string.alert_message));
							builder.setCancelable(false);
							builder.setPositiveButton(getString(R.string.alert_close_button), new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int id) {
									 dialog.dismiss();
						           }
						       });
							
							AlertDialog alertDialog = builder.create();
							alertDialog.show();					
						}
					} else {
						// messaggio alert
						AlertDialog.Builder builder = new AlertDialog.Builder(
								InsertActivity.this);
						builder.setTitle(getString(R.string.alert_title));
						builder.setMessage(getString(R.string.alert_message));
						builder.setCancelable(false);
						builder.setPositiveButton(getString(R.string.alert_close_button), new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								 dialog.dismiss();
					           }
					       });
						
						AlertDialog alertDialog = builder.create();
						alertDialog.show();					
					}
				}
				c.close();
			}
			break;
		}
	}
}
