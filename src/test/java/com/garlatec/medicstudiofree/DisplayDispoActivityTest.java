/*
 * Checks the screen that shows one doctor's week, together with the options menu that edits or
 * removes that doctor. Each test calls week, which stores a doctor through its own DoctorDAO,
 * launches the list, taps the first row and then starts whatever activity the list asked for.
 * App.option and App.next then drive menus and the screens they start. stored reads the database
 * back, so each test checks both what the screens show and what was saved.
 */
package com.garlatec.medicstudiofree;

import static com.garlatec.medicstudiofree.App.text;
import static com.garlatec.medicstudiofree.App.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DisplayDispoActivityTest {

	/**
	 * SLOTS and WEEK run in parallel: SLOTS[i] is the view that must show WEEK[i], from Monday
	 * morning through Saturday afternoon, twelve entries with no Sunday.
	 */
	private static final int[] SLOTS = { R.id.monmorText, R.id.monaftText, R.id.tuemorText, R.id.tueaftText,
			R.id.wedmorText, R.id.wedaftText, R.id.thumorText, R.id.thuaftText, R.id.frimorText, R.id.friaftText,
			R.id.satmorText, R.id.sataftText };
	/**
	 * Every slot has a distinct value, so a swapped morning and afternoon, or two swapped days,
	 * fails the comparison in the first test.
	 */
	private static final String[] WEEK = { "mon 9", "mon 15", "tue 9", "tue 15", "wed 9", "wed 15", "thu 9",
			"thu 15", "fri 9", "fri 15", "sat 9", "sat 15" };

	/**
	 * Each test expects this store to hold only the doctor it adds, because stored and the list
	 * tap both take the first entry.
	 */
	private final DoctorDAO dao = new DoctorDAO(RuntimeEnvironment.getApplication());

	/** Stores one doctor with a full week and opens that week by a tap on its row in the list. */
	private Activity week(String phone, String mobile) throws Exception {
		// Only the phone and mobile numbers vary between tests, because they decide which call
		// buttons the week screen builds.
		DoctorVO vo = new DoctorVO();
		vo.setName("Anna Bianchi");
		vo.setType("Dentist");
		vo.setPhone(phone);
		vo.setMobile(mobile);
		vo.setAddress("Via Roma 1");
		vo.setMondaymorning(WEEK[0]);
		vo.setMondayafternoon(WEEK[1]);
		vo.setTuesdaymorning(WEEK[2]);
		vo.setTuesdayafternoon(WEEK[3]);
		vo.setWednesdaymorning(WEEK[4]);
		vo.setWednesdayafternoon(WEEK[5]);
		vo.setThursdaymorning(WEEK[6]);
		vo.setThursdayafternoon(WEEK[7]);
		vo.setFridaymorning(WEEK[8]);
		vo.setFridayafternoon(WEEK[9]);
		vo.setSaturdaymorning(WEEK[10]);
		vo.setSaturdayafternoon(WEEK[11]);
		// The doctor is stored before launch so that the list built at start already contains its
		// row.
		dao.insertDoctor(vo);
		Activity list = App.launch();
		((TableLayout) list.findViewById(R.id.doctable)).getChildAt(0).performClick();
		// App.next starts the intent the list recorded on the tap, so the week screen receives the
		// same extras the list supplied.
		return App.next(list);
	}

	private DoctorVO stored() {
		// Index 0 is the single doctor these tests store, read again after each edit.
		return dao.listDoctors().get(0);
	}

	@Test
	public void tapOnRowShowsNameAddressWeekAndCallButtons() throws Exception {
		Activity week = week("055 1234", "333 4567");
		// The name view holds the name and the address, each framed by line breaks.
		assertEquals("\nAnna Bianchi\nVia Roma 1\n", text(week, R.id.nameText));
		for (int i = 0; i < SLOTS.length; i++) {
			assertEquals(WEEK[i], text(week, SLOTS[i]));
		}
		TableRow phones = (TableRow) week.findViewById(R.id.phoneTable);
		// Four children for two numbers: the taps below show that child 1 dials the phone and
		// child 3 dials the mobile, so each number adds two views with the tappable one second.
		assertEquals(4, phones.getChildCount());
	}

	@Test
	public void callIconsDialTheirNumbers() throws Exception {
		Activity week = week("055 1234", "333 4567");
		TableRow phones = (TableRow) week.findViewById(R.id.phoneTable);
		phones.getChildAt(1).performClick();
		Intent call = shadowOf(week).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:055 1234", call.getDataString());
		phones.getChildAt(3).performClick();
		assertEquals("tel:333 4567", shadowOf(week).getNextStartedActivity().getDataString());
	}

	@Test
	public void callButtonOnlyForNumberLongerThanOneCharacterAfterTrim() throws Exception {
		// " 5 " trims to one character and gets no button, while "12" has two characters and gets
		// its pair, so only two children remain and child 1 dials "tel:12".
		TableRow phones = (TableRow) week(" 5 ", "12").findViewById(R.id.phoneTable);
		assertEquals(2, phones.getChildCount());
		phones.getChildAt(1).performClick();
		assertEquals("tel:12", shadowOf((Activity) phones.getContext()).getNextStartedActivity().getDataString());
	}

	@Test
	public void onlyTodaysRowIsRedAndNoneOnSunday() throws Exception {
		int[] rows = { R.id.monRow, R.id.tueRow, R.id.wedRow, R.id.thuRow, R.id.friRow, R.id.satRow };
		Activity week = week("", "");
		// DAY_OF_WEEK runs from SUNDAY (1) through SATURDAY (7), so row i is today's when MONDAY +
		// i equals today. On a Wednesday (4 = MONDAY + 2) only wedRow is red; on Sunday no i from
		// 0 to 5 matches, so no row may be red.
		int today = new GregorianCalendar().get(Calendar.DAY_OF_WEEK);
		for (int i = 0; i < rows.length; i++) {
			Object bg = week.findViewById(rows[i]).getBackground();
			// A row with no background, or with a non-colour one, counts as not red.
			boolean red = bg instanceof ColorDrawable && ((ColorDrawable) bg).getColor() == Color.RED;
			assertEquals(Calendar.MONDAY + i == today, red);
		}
	}

	@Test
	public void editedWeekIsSavedAndShownWhileCancelKeepsIt() throws Exception {
		Activity week = week("", "");
		App.option(week, R.id.modify_dispo);
		Activity form = App.next(week);
		// The form opens prefilled with the stored week; the last slot shows it carried all the
		// way through.
		assertEquals(WEEK[11], text(form, R.id.sataftText));
		type(form, R.id.monmorText, "8-13");
		// Save starts a fresh week screen, which must already show the new value, and writes it to
		// the store.
		form.findViewById(R.id.save).performClick();
		week = App.next(form);
		assertEquals("8-13", text(week, R.id.monmorText));
		assertEquals("8-13", stored().getMondaymorning());

		App.option(week, R.id.modify_dispo);
		form = App.next(week);
		type(form, R.id.monmorText, "closed");
		// Cancel also returns to a week screen, and neither that screen nor the store takes
		// "closed".
		form.findViewById(R.id.cancel).performClick();
		assertEquals("8-13", text(App.next(form), R.id.monmorText));
		assertEquals("8-13", stored().getMondaymorning());
	}

	@Test
	public void editedDetailsAreSavedWithIdAndWeekKept() throws Exception {
		Activity week = week("055 1234", "");
		DoctorVO before = stored();
		App.option(week, R.id.modify_doctor);
		Activity form = App.next(week);
		assertEquals(form.getString(R.string.title_activity_modify_form), form.getTitle());
		assertEquals("Anna Bianchi", text(form, R.id.nameText));
		type(form, R.id.nameText, "Anna Verdi");
		form.findViewById(R.id.save).performClick();

		DoctorVO after = stored();
		assertEquals(before.getId(), after.getId());
		// Comparing whole file lines with only the name replaced shows that every other field, the
		// week included, survived the update under the same id.
		assertEquals(before.toFileLineString().replace("Anna Bianchi", "Anna Verdi"), after.toFileLineString());
		assertEquals(List.of("Anna Verdi|Dentist"), DisplayDoctorsActivityTest.rows(App.next(form)));
	}

	@Test
	public void removeAsksFirstAndDeletesOnlyOnYes() throws Exception {
		Activity week = week("", "");
		App.option(week, R.id.remove_doctor);
		// The negative button deletes nothing and starts no screen.
		App.answer(false);
		assertEquals(1, dao.listDoctors().size());
		assertNull(shadowOf(week).getNextStartedActivity());

		App.option(week, R.id.remove_doctor);
		App.answer(true);
		assertTrue(dao.listDoctors().isEmpty());
		// After yes, the week screen opens the list, which is now empty.
		assertTrue(DisplayDoctorsActivityTest.rows(App.next(week)).isEmpty());
	}

	@Test
	public void backFromWeekOrFormShowsTheListAndDeletesNothing() throws Exception {
		Activity week = week("", "");
		// Back does not just close the week screen: it starts the list, and the doctor is still
		// there.
		week.onBackPressed();
		Activity list = App.next(week);
		assertEquals(List.of("Anna Bianchi|Dentist"), DisplayDoctorsActivityTest.rows(list));

		((TableLayout) list.findViewById(R.id.doctable)).getChildAt(0).performClick();
		week = App.next(list);
		App.option(week, R.id.modify_doctor);
		Activity form = App.next(week);
		// Back from the edit form also leads to the list without changing or deleting the doctor.
		form.onBackPressed();
		assertEquals(List.of("Anna Bianchi|Dentist"), DisplayDoctorsActivityTest.rows(App.next(form)));
	}
}
