package com.garlatec.medicstudiofree;

import static org.junit.Assert.assertEquals;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
		assertEquals("-;  ; ; ;-;-;-;-;-;-;-;-;-;-;-;-;-\n", read.toFileLineString());

		read.setPhone("");
		read.setAddress(null);
		read.setMondaymorning("9-12");
		dao.updateDoctor(read);
		assertEquals("-;  ; ; ;-;9-12;-;-;-;-;-;-;-;-;-;-;-\n", dao.readDoctor(read.getId()).toFileLineString());
	}

	@Test
	public void updateReturnsTheIdOrZeroWhenNoRowHasIt() {
		DoctorVO vo = new DoctorVO();
		long id = dao.insertDoctor(vo);
		assertEquals(id, dao.updateDoctor(vo));
		vo.setId(id + 1);
		assertEquals(0, dao.updateDoctor(vo));
		assertEquals(1, dao.listDoctors().size());
	}
}
