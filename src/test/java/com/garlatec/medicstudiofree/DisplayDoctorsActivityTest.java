package com.garlatec.medicstudiofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayDoctorsActivityTest {

	static DoctorVO store(String name, String type, String phone, String mobile) {
		DoctorVO vo = new DoctorVO();
		vo.setName(name);
		vo.setType(type);
		vo.setPhone(phone);
		vo.setMobile(mobile);
		new DoctorDAO(RuntimeEnvironment.getApplication()).insertDoctor(vo);
		return vo;
	}

	/** "name|type" for each doctor row of the list, in screen order. */
	static List<String> rows(Activity list) {
		TableLayout table = (TableLayout) list.findViewById(R.id.doctable);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			if (table.getChildAt(i) instanceof TableRow) {
				TableRow row = (TableRow) table.getChildAt(i);
				rows.add(((TextView) row.getChildAt(0)).getText() + "|" + ((TextView) row.getChildAt(1)).getText());
			}
		}
		return rows;
	}

	@Test
	public void startShowsEveryStoredDoctorWithNameAndType() throws Exception {
		Activity fresh = App.launch();
		assertTrue(rows(fresh).isEmpty());
		assertTrue(fresh.findViewById(R.id.adView) instanceof AdView);

		store("Anna Bianchi", "Dentist", "055 1234", "");
		store("Carlo Rossi", "Cardiologist", "", "333 4567");
		assertEquals(List.of("Carlo Rossi|Cardiologist", "Anna Bianchi|Dentist"), rows(App.launch()));
	}

	@Test
	public void exportWritesOneLinePerDoctorToDbCsv() throws Exception {
		store("Anna Bianchi", "Dentist", "055 1234", "");
		store("Carlo Rossi", "Cardiologist", "", "333 4567");
		Activity list = App.launch();
		App.option(list, R.id.export_db);

		String expected = "";
		for (DoctorVO vo : new DoctorDAO(list).listDoctors()) {
			expected += vo.toFileLineString();
		}
		File csv = new File(Environment.getExternalStorageDirectory(), "db.csv");
		assertEquals(expected, new String(Files.readAllBytes(csv.toPath())));
		assertEquals(list.getString(R.string.message_export), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importAddsEachLineOfDbCsvAsNewDoctor() throws Exception {
		store("Anna Bianchi", "Dentist", "055 1234", "");
		Activity list = App.launch();
		App.option(list, R.id.import_db);
		assertEquals(List.of("Anna Bianchi|Dentist"), rows(App.next(list)));

		Files.write(new File(Environment.getExternalStorageDirectory(), "db.csv").toPath(),
				("Zeno Verdi;ENT;055 1;333 1;Via Roma 1;9-12;-;-;-;-;-;-;-;-;-;-;15-18\n"
						+ "Bruno Neri;GP;055 2;333 2;Via Po 2;-;-;-;-;-;-;-;-;-;-;-;-\n").getBytes());
		list = App.launch();
		App.option(list, R.id.import_db);
		assertTrue(list.isFinishing());
		assertEquals(List.of("Zeno Verdi|ENT", "Bruno Neri|GP", "Anna Bianchi|Dentist"), rows(App.next(list)));
		DoctorVO zeno = new DoctorDAO(list).listDoctors().get(0);
		assertEquals("Via Roma 1", zeno.getAddress());
		assertEquals("15-18", zeno.getSaturdayafternoon());
	}

	@Test
	public void contactWithNumbersBecomesDoctorThatCancelRemoves() throws Exception {
		PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Uri contact = book.add("Dario Gialli", "1", "055 9999", "2", "333 9999");
		Activity list = App.launch();
		App.option(list, R.id.add_from_contact);
		Intent picker = shadowOf(list).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));

		DoctorVO stored = new DoctorDAO(list).listDoctors().get(0);
		assertEquals("Dario Gialli|055 9999|333 9999", stored.getName() + "|" + stored.getPhone() + "|" + stored.getMobile());
		Activity form = App.next(list);
		assertEquals(form.getString(R.string.title_activity_modify_form), form.getTitle());
		assertEquals("333 9999", ((EditText) form.findViewById(R.id.mobileText)).getText().toString());
		form.findViewById(R.id.cancel).performClick();
		assertTrue(new DoctorDAO(list).listDoctors().isEmpty());
	}

	@Test
	public void contactWithoutNumberOnlyShowsAlert() throws Exception {
		PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Activity list = App.launch();
		App.option(list, R.id.add_from_contact);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(book.add("Elena Blu")));

		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(new DoctorDAO(list).listDoctors().isEmpty());
		assertFalse(list.isFinishing());
	}
}
