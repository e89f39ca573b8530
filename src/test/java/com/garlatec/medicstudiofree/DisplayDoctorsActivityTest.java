package com.garlatec.medicstudiofree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
}
