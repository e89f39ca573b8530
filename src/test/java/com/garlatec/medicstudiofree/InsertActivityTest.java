/*
 * Checks the add and modify form: its search icons, which fill a number from a picked contact, and
 * its cancel button. Before each test PhoneBook is registered under the contacts authority and the
 * form is opened from the list's add_doctor option. pick taps an icon, checks that a picker was
 * requested and delivers the contact as the picker's result.
 */
package com.garlatec.medicstudiofree;

import static com.garlatec.medicstudiofree.App.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InsertActivityTest {

	private PhoneBook book;
	private Activity form;

	@Before
	public void openAddForm() throws Exception {
		// The provider is registered before launch so that every contact query in the test reaches
		// it.
		book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Activity list = App.launch();
		App.option(list, R.id.add_doctor);
		form = App.next(list);
	}

	/** Taps a search icon and hands the contact back from the picker. */
	private void pick(int icon, Uri contact) {
		form.findViewById(icon).performClick();
		Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));
	}

	@Test
	public void searchIconsFillPhoneWithHomeOrWorkAndMobileWithMobileNumbers() {
		// Types are Phone.TYPE codes: 2 mobile, 1 home, 7 other, 3 work, 17 work mobile. The phone
		// field expects 055 2222, the work number that follows the home one. The mobile field
		// expects 333 2222, the work mobile that follows the mobile one. The other-type 999 is
		// never used.
		Uri contact = book.add("Dario Gialli", "2", "333 1111", "1", "055 1111", "7", "999", "3", "055 2222",
				"17", "333 2222");
		pick(R.id.searchPhone, contact);
		assertEquals("055 2222", text(form, R.id.phoneText));
		pick(R.id.searchCell, contact);
		assertEquals("333 2222", text(form, R.id.mobileText));
		// When both kinds of number are found, no dialog opens at all.
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void pickerAlertsWhenContactHasNoNumberOfThatKind() {
		Uri homeOnly = book.add("Elena Blu", "1", "055 3333");
		// The contact has only a home number, so the mobile search alerts and leaves the field
		// empty.
		pick(R.id.searchCell, homeOnly);
		Dialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		assertEquals("", text(form, R.id.mobileText));
		alert.dismiss();

		pick(R.id.searchPhone, homeOnly);
		assertEquals("055 3333", text(form, R.id.phoneText));
		// The home number is found without a new alert, so the latest dialog is still the one
		// dismissed earlier.
		assertEquals(alert, ShadowAlertDialog.getLatestAlertDialog());

		// A contact with no numbers at all also alerts.
		pick(R.id.searchPhone, book.add("Fabio Neri"));
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void cancelLeavesTheFormWithoutStoringOrDeleting() throws Exception {
		App.type(form, R.id.nameText, "Anna Bianchi");
		form.findViewById(R.id.cancel).performClick();
		assertTrue(DisplayDoctorsActivityTest.rows(App.next(form)).isEmpty());

		long id = DisplayDoctorsActivityTest.store("Anna Bianchi", "Dentist").getId();
		DoctorVO anna = new DoctorDAO(form).readDoctor(id);
		// This starts the form in update mode on a stored doctor; cancel there keeps the doctor
		// and returns to the list.
		form = App.start(new Intent(form, InsertActivity.class).putExtra("doctor", anna).putExtra("updateFlag", true));
		form.findViewById(R.id.cancel).performClick();
		assertEquals(List.of("Anna Bianchi|Dentist"), DisplayDoctorsActivityTest.rows(App.next(form)));
		assertEquals(1, new DoctorDAO(form).listDoctors().size());
	}
}
