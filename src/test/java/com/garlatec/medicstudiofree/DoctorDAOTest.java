/*
 * Checks DoctorDAO against its SQLite database: how empty and null fields are stored, what
 * updateDoctor returns, and how a database from an older version is handled.
 */
package com.garlatec.medicstudiofree;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.db.DoctorDbHelper;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DoctorDAOTest {

	private final DoctorDAO dao = new DoctorDAO(RuntimeEnvironment.getApplication());

	@Test
	public void nullAndEmptyFieldsAreStoredAsPlaceholders() {
		DoctorVO vo = new DoctorVO();
		vo.setName("");
		vo.setType("  ");
		vo.setMobile("");
		vo.setSaturdayafternoon("");
		DoctorVO read = dao.readDoctor(dao.insertDoctor(vo));
		// Empty or null fields become placeholders: "-" for name, address and slots, " " for phone
		// and mobile. Type "  " is stored unchanged because it is not empty.
		assertEquals("-;  ; ; ;-;-;-;-;-;-;-;-;-;-;-;-;-\n", read.toFileLineString());

		read.setPhone("");
		read.setAddress(null);
		read.setMondaymorning("9-12");
		dao.updateDoctor(read);
		// updateDoctor applies the same rule: "" and null give placeholders, and the new Monday
		// slot is kept.
		assertEquals("-;  ; ; ;-;9-12;-;-;-;-;-;-;-;-;-;-;-\n", dao.readDoctor(read.getId()).toFileLineString());
	}

	@Test
	public void updateReturnsTheIdOrZeroWhenNoRowHasIt() {
		DoctorVO vo = new DoctorVO();
		long id = dao.insertDoctor(vo);
		assertEquals(id, dao.updateDoctor(vo));
		vo.setId(id + 1);
		// An id that no row has returns 0 and inserts nothing, as the count of one shows.
		assertEquals(0, dao.updateDoctor(vo));
		assertEquals(1, dao.listDoctors().size());
	}

	@Test
	public void databaseOfAnOlderVersionIsRebuiltWithTheCurrentTable() {
		File file = RuntimeEnvironment.getApplication().getDatabasePath(DoctorDbHelper.DATABASE_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		// This file claims version 2 and has a doctor table without the slot columns. Inserting
		// and reading Saturday afternoon only works if the helper rebuilt the table with its
		// current columns.
		old.execSQL("CREATE TABLE doctor (_id INTEGER PRIMARY KEY, name TEXT)");
		old.setVersion(2);
		old.close();

		DoctorVO vo = new DoctorVO();
		vo.setSaturdayafternoon("15-18");
		assertEquals("15-18", dao.readDoctor(dao.insertDoctor(vo)).getSaturdayafternoon());
	}
}
