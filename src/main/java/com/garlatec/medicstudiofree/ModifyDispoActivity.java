/*
 * Edits the twelve morning and afternoon availability slots, Monday to Saturday, of the doctor
 * passed in the "doctor" extra. onCreate fills one field per slot from that record. updateDoctor
 * has setDispo build a new DoctorVO that joins the original id and contact fields with the edited
 * slot text, saves it through DoctorDAO.updateDoctor and reopens DisplayDispoActivity with it.
 * cancel reopens the same screen with the unchanged original.
 */
package com.garlatec.medicstudiofree;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;

import com.garlatec.medicstudiofree.dao.DoctorDAO;
import com.garlatec.medicstudiofree.vo.DoctorVO;

public class ModifyDispoActivity extends Activity {

	/**
	 * Record as loaded from the extra; edits never change it, since setDispo builds a separate VO.
	 */
	DoctorVO doctorVo;
	public DoctorVO getDoctorVo() {
		return doctorVo;
	}
	public void setDoctorVo(DoctorVO doctorVo) {
		this.doctorVo = doctorVo;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.modify_dispo_table);
	    
	    // Read before the fields are filled, because every slot value below comes from this
	    // record.
	    setDoctorVo((DoctorVO) getIntent().getSerializableExtra("doctor"));
	    TableLayout t = (TableLayout) findViewById(R.id.table1);
	    EditText monMor = (EditText) findViewById(R.id.monmorText);
	    EditText monAft = (EditText) findViewById(R.id.monaftText);
	    EditText tueMor = (EditText) findViewById(R.id.tuemorText);
	    EditText tueAft = (EditText) findViewById(R.id.tueaftText);
	    EditText wedMor = (EditText) findViewById(R.id.wedmorText);
	    EditText wedAft = (EditText) findViewById(R.id.wedaftText);
	    EditText thuMor = (EditText) findViewById(R.id.thumorText);
	    EditText thuAft = (EditText) findViewById(R.id.thuaftText);
	    EditText friMor = (EditText) findViewById(R.id.frimorText);
	    EditText friAft = (EditText) findViewById(R.id.friaftText);
	    EditText satMor = (EditText) findViewById(R.id.satmorText);
	    EditText satAft = (EditText) findViewById(R.id.sataftText);

	    // Each slot field gets the selector background drawable.
	    monMor.setBackgroundResource(android.R.drawable.list_selector_background);
	    monAft.setBackgroundResource(android.R.drawable.list_selector_background);
	    tueMor.setBackgroundResource(android.R.drawable.list_selector_background);
	    tueAft.setBackgroundResource(android.R.drawable.list_selector_background);
	    wedMor.setBackgroundResource(android.R.drawable.list_selector_background);
	    wedAft.setBackgroundResource(android.R.drawable.list_selector_background);
	    thuMor.setBackgroundResource(android.R.drawable.list_selector_background);
	    thuAft.setBackgroundResource(android.R.drawable.list_selector_background);
	    friMor.setBackgroundResource(android.R.drawable.list_selector_background);
	    friAft.setBackgroundResource(android.R.drawable.list_selector_background);
	    satMor.setBackgroundResource(android.R.drawable.list_selector_background);
	    satAft.setBackgroundResource(android.R.drawable.list_selector_background);
	    
	    monMor.setText(doctorVo.getMondaymorning());
	    monAft.setText(doctorVo.getMondayafternoon());
	    tueMor.setText(doctorVo.getTuesdaymorning());
	    tueAft.setText(doctorVo.getTuesdayafternoon());
	    wedMor.setText(doctorVo.getWednesdaymorning());
	    wedAft.setText(doctorVo.getWednesdayafternoon());
	    thuMor.setText(doctorVo.getThursdaymorning());
	    thuAft.setText(doctorVo.getThursdayafternoon());
	    friMor.setText(doctorVo.getFridaymorning());
	    friAft.setText(doctorVo.getFridayafternoon());
	    satMor.setText(doctorVo.getSaturdaymorning());
	    satAft.setText(doctorVo.getSaturdayafternoon());
	   
	    // Clearing focus on the table and requesting it on the Monday morning field places initial
	    // focus on the first slot.
	    t.clearFocus();
	    monMor.requestFocus();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.display_dispo, menu);
		// Returning true shows the menu inflated from display_dispo.
		return true;
	}

	/**
	 * Returns a new VO and leaves vo untouched: id and the five contact fields are copied from vo,
	 * and each slot is read from its field, so a cleared field yields an empty string. Example: vo
	 * has Monday morning "8-12" and the field now reads "9-13"; the result holds "9-13" while vo
	 * keeps "8-12".
	 */
	public DoctorVO setDispo(DoctorVO vo){
	    DoctorVO updVo=new DoctorVO();
		updVo.setId(vo.getId());
		updVo.setName(vo.getName());
		updVo.setType(vo.getType());
		updVo.setPhone(vo.getPhone());
		updVo.setMobile(vo.getMobile());
		updVo.setAddress(vo.getAddress());

	    EditText monMor = (EditText) findViewById(R.id.monmorText);
	    EditText monAft = (EditText) findViewById(R.id.monaftText);
	    EditText tueMor = (EditText) findViewById(R.id.tuemorText);
	    EditText tueAft = (EditText) findViewById(R.id.tueaftText);
	    EditText wedMor = (EditText) findViewById(R.id.wedmorText);
	    EditText wedAft = (EditText) findViewById(R.id.wedaftText);
	    EditText thuMor = (EditText) findViewById(R.id.thumorText);
	    EditText thuAft = (EditText) findViewById(R.id.thuaftText);
	    EditText friMor = (EditText) findViewById(R.id.frimorText);
	    EditText friAft = (EditText) findViewById(R.id.friaftText);
	    EditText satMor = (EditText) findViewById(R.id.satmorText);
	    EditText satAft = (EditText) findViewById(R.id.sataftText);
	    
        updVo.setMondaymorning(monMor.getText().toString());
        updVo.setMondayafternoon(monAft.getText().toString());
        updVo.setTuesdaymorning(tueMor.getText().toString());
        updVo.setTuesdayafternoon(tueAft.getText().toString());
        updVo.setWednesdaymorning(wedMor.getText().toString());
        updVo.setWednesdayafternoon(wedAft.getText().toString());
        updVo.setThursdaymorning(thuMor.getText().toString());
        updVo.setThursdayafternoon(thuAft.getText().toString());
        updVo.setFridaymorning(friMor.getText().toString());
        updVo.setFridayafternoon(friAft.getText().toString());
        updVo.setSaturdaymorning(satMor.getText().toString());
        updVo.setSaturdayafternoon(satAft.getText().toString());
        
        return updVo;
	}
	
	/** Chiamato dal bottone Modifica */
	public void updateDoctor(View view) {
	    // Built from the original record so the id and contact fields survive the update.
	    DoctorVO updVo=setDispo(getDoctorVo());
	    
		// Aggiorniamo dottore su BD
		DoctorDAO dao=new DoctorDAO(getBaseContext());
		dao.updateDoctor(updVo);

		// Ritorniamo alla schermata di visualizzazione
		Intent intent = new Intent(getBaseContext(), DisplayDispoActivity.class);
		// The updated VO is passed on, so the display screen receives the values just saved.
		intent.putExtra("doctor", updVo);
		// Finishing first keeps this edit form off the back stack.
		finish();
		startActivity(intent);
	}
	
	/** Chiamato dal bottone Annulla */
	public void cancel(View view) {	
		// Ritorniamo alla schermata di visualizzazione
		Intent intent = new Intent(this, DisplayDispoActivity.class);
		// The original record is passed back, so unsaved edits in the fields are dropped.
		intent.putExtra("doctor", doctorVo);
		finish();
		startActivity(intent);
	}	
}
