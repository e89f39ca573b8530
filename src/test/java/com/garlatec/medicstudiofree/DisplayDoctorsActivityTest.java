/*
 * Checks the doctor list that the app launches with: its rows, options menu, long-press menu, CSV
 * export and import, and adding a doctor from a contact. The static helpers store and rows are
 * also used by the other test classes; rows turns each TableRow of the list into "name|type".
 * Contacts come from PhoneBook, registered under the contacts authority. Export and import use
 * db.csv in Robolectric's external storage directory.
 */
package com.garlatec.medicstudiofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayDoctorsActivityTest {

	/**
	 * Stores only a name and a type. Callers use the returned object's getId as the stored row's
	 * id.
	 */
	static DoctorVO store(String name, String type) {
		DoctorVO vo = new DoctorVO();
		vo.setName(name);
		vo.setType(type);
		new DoctorDAO(RuntimeEnvironment.getApplication()).insertDoctor(vo);
		return vo;
	}

	/** "name|type" for each doctor row of the list, in screen order. */
	static List<String> rows(Activity list) {
		TableLayout table = (TableLayout) list.findViewById(R.id.doctable);
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < table.getChildCount(); i++) {
			// Children that are not TableRows are skipped, so only doctor rows are counted.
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
		// The layout inflates the ad banner view even when no doctors are stored.
		assertTrue(fresh.findViewById(R.id.adView) instanceof AdView);

		store("Anna Bianchi", "Dentist");
		store("Carlo Rossi", "Cardiologist");
		// A second launch rebuilds the list from the store; Carlo, stored last, comes first.
		assertEquals(List.of("Carlo Rossi|Cardiologist", "Anna Bianchi|Dentist"), rows(App.launch()));
	}

	@Test
	public void addDoctorStoresTheFormWithPlaceholdersAndListShowsIt() throws Exception {
		Activity list = App.launch();
		App.option(list, R.id.add_doctor);
		Activity form = App.next(list);
		App.type(form, R.id.nameText, "Anna Bianchi");
		App.type(form, R.id.typeText, "Dentist");
		form.findViewById(R.id.save).performClick();

		assertEquals(List.of("Anna Bianchi|Dentist"), rows(App.next(form)));
		DoctorVO vo = new DoctorDAO(list).listDoctors().get(0);
		// Empty form fields are stored as placeholders: a space for the phone and mobile, a dash
		// for the address and for each time slot.
		assertEquals(" | |-|-", vo.getPhone() + "|" + vo.getMobile() + "|" + vo.getAddress() + "|" + vo.getMondaymorning());
	}

	@Test
	public void longPressMenuOpensFormForUpdateAndRemovesOnlyAfterYes() throws Exception {
		int id = (int) store("Anna Bianchi", "Dentist").getId();
		Activity list = App.launch();
		View row = ((TableLayout) list.findViewById(R.id.doctable)).getChildAt(0);
		// ContextMenuBuilder gives a real menu to fill without a long press on screen.
		ContextMenu menu = new ContextMenuBuilder(list);
		list.onCreateContextMenu(menu, row, null);
		assertEquals(2, menu.size());
		// Item ids carry the doctor's id: for id 1, 1001 is the remove item (item 0) and 10001 the
		// edit item (item 1), as the selections below show.
		assertEquals(1000 + id, menu.getItem(0).getItemId());
		assertEquals(10000 + id, menu.getItem(1).getItemId());

		list.onContextItemSelected(menu.getItem(1));
		Activity form = App.next(list);
		assertEquals(form.getString(R.string.title_activity_modify_form), form.getTitle());
		assertEquals("Anna Bianchi", App.text(form, R.id.nameText));

		list.onContextItemSelected(menu.getItem(0));
		// Remove only asks at first; the doctor stays until the positive answer.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		App.answer(false);
		assertEquals(1, new DoctorDAO(list).listDoctors().size());
		list.onContextItemSelected(menu.getItem(0));
		App.answer(true);
		assertTrue(new DoctorDAO(list).listDoctors().isEmpty());
		// After yes, the list restarts itself without the deleted row.
		assertTrue(rows(App.next(list)).isEmpty());
	}

	@Test
	public void creditsMenuShowsTheCreditsText() throws Exception {
		Activity list = App.launch();
		App.option(list, R.id.credits);
		// The credits screen's single view is the first child of the window's content frame.
		ViewGroup content = (ViewGroup) App.next(list).findViewById(android.R.id.content);
		assertEquals(list.getString(R.string.credits_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void exportWritesOneLinePerDoctorToDbCsv() throws Exception {
		store("Anna Bianchi", "Dentist");
		store("Carlo Rossi", "Cardiologist");
		File csv = new File(Environment.getExternalStorageDirectory(), "db.csv");
		// Earlier content in the file shows that export replaces the file rather than appending to
		// it.
		Files.write(csv.toPath(), "an earlier export\n".getBytes());
		Activity list = App.launch();
		App.option(list, R.id.export_db);

		// Expected output is each doctor's file line, each ending in a newline, joined in the
		// DAO's list order.
		String expected = "";
		for (DoctorVO vo : new DoctorDAO(list).listDoctors()) {
			expected += vo.toFileLineString();
		}
		assertEquals(expected, new String(Files.readAllBytes(csv.toPath())));
		assertEquals(list.getString(R.string.message_export), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exportToUnavailableStorageShowsErrorNotSuccess() throws Exception {
		store("Anna Bianchi", "Dentist");
		File sd = Environment.getExternalStorageDirectory();
		Activity list = App.launch();
		// The storage directory is empty here, so deleting it succeeds and makes the later write
		// fail. The export must then leave no file behind and show the error toast, not the
		// success toast.
		assertTrue(sd.delete());
		App.option(list, R.id.export_db);

		assertFalse(new File(sd, "db.csv").exists());
		assertEquals(list.getString(R.string.message_export_error), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void importAddsEachLineOfDbCsvAsNewDoctor() throws Exception {
		store("Anna Bianchi", "Dentist");
		Activity list = App.launch();
		// With no db.csv the import adds nothing, and the list that follows still shows only Anna.
		App.option(list, R.id.import_db);
		assertEquals(List.of("Anna Bianchi|Dentist"), rows(App.next(list)));

		Files.write(new File(Environment.getExternalStorageDirectory(), "db.csv").toPath(),
				("Zeno Verdi;ENT;055 1;333 1;Via Roma 1;9-12;-;-;-;-;-;-;-;-;-;-;15-18\n"
						+ "Bruno Neri;GP;;333 2;Via Po 2;-;-;-;-;-;-;-;-;-;-;-;-\n").getBytes());
		list = App.launch();
		App.option(list, R.id.import_db);
		// A successful import finishes this list and starts a new one that shows the added
		// doctors.
		assertTrue(list.isFinishing());
		assertEquals(List.of("Zeno Verdi|ENT", "Bruno Neri|GP", "Anna Bianchi|Dentist"), rows(App.next(list)));
		DoctorVO zeno = new DoctorDAO(list).listDoctors().get(0);
		assertEquals("Via Roma 1", zeno.getAddress());
		assertEquals("15-18", zeno.getSaturdayafternoon());
		DoctorVO bruno = new DoctorDAO(list).listDoctors().get(1);
		assertEquals(" |333 2|Via Po 2", bruno.getPhone() + "|" + bruno.getMobile() + "|" + bruno.getAddress());
	}

	@Test
	public void importOfMissingFileOrShortLineShowsErrorAndKeepsLinesBefore() throws Exception {
		Activity list = App.launch();
		App.option(list, R.id.import_db);
		assertEquals(list.getString(R.string.message_import_error), ShadowToast.getTextOfLatestToast());

		Files.write(new File(Environment.getExternalStorageDirectory(), "db.csv").toPath(),
				("Zeno Verdi;ENT;055 1;333 1;Via Roma 1;-;-;-;-;-;-;-;-;-;-;-;-\nBruno Neri;GP;055 2\n").getBytes());
		// Resetting makes sure the toast checked next comes from this import, not from the first
		// one.
		ShadowToast.reset();
		list = App.launch();
		App.option(list, R.id.import_db);
		assertEquals(list.getString(R.string.message_import_error), ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("Zeno Verdi|ENT"), rows(App.next(list)));
	}

	@Test
	public void contactWithNumbersBecomesDoctorThatCancelRemoves() throws Exception {
		PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		// Arguments after the name are Phone.TYPE and number pairs: TYPE_HOME (1) gives the phone
		// and TYPE_MOBILE (2) gives the mobile.
		Uri contact = book.add("Dario Gialli", "1", "055 9999", "2", "333 9999");
		Activity list = App.launch();
		App.option(list, R.id.add_from_contact);
		Intent picker = shadowOf(list).peekNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, picker.getAction());
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.getData());
		// receiveResult hands the picked contact's URI to the list's activity result handling.
		shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(contact));

		// The doctor is stored as soon as the contact is picked, before the form opens.
		DoctorVO stored = new DoctorDAO(list).listDoctors().get(0);
		assertEquals("Dario Gialli|055 9999|333 9999", stored.getName() + "|" + stored.getPhone() + "|" + stored.getMobile());
		Activity form = App.next(list);
		assertEquals(form.getString(R.string.title_activity_modify_form), form.getTitle());
		assertEquals("333 9999", App.text(form, R.id.mobileText));
		form.findViewById(R.id.cancel).performClick();
		// Cancelling that form deletes the doctor that the pick stored.
		assertTrue(new DoctorDAO(list).listDoctors().isEmpty());
	}

	@Test
	public void contactWithoutNumberOnlyShowsAlert() throws Exception {
		PhoneBook book = Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
		Activity list = App.launch();
		App.option(list, R.id.add_from_contact);
		shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent,
				Activity.RESULT_OK, new Intent().setData(book.add("Elena Blu")));

		// A contact with no numbers has its has-phone flag at "0". The list then only shows an
		// alert: it stores nothing and keeps running.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(new DoctorDAO(list).listDoctors().isEmpty());
		assertFalse(list.isFinishing());
	}
}
