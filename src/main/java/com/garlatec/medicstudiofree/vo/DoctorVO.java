/*
 * Holds one doctor's contact details plus a morning and an afternoon entry for each day from
 * Monday to Saturday, and turns them into a single semicolon-separated text line through
 * toFileLineString. The fields are set and read through plain getters and setters, which keep no
 * checks and no shared state, so any value, null included, is stored as given. The class
 * implements Serializable, so instances can also go through Java object serialization.
 */
package com.garlatec.medicstudiofree.vo;

import java.io.Serializable;

public class DoctorVO implements Serializable {

	/**
	 * Placed between the values in toFileLineString; it is not added after the last value, which
	 * ends the line with a newline instead.
	 */
	private static final String FILE_SEPARATOR = ";";
	private static final long serialVersionUID = 1L;
	/**
	 * Not written by toFileLineString, so the id is lost in the text line.
	 */
	private long id;
	private String name;
	private String type;
    private String phone;
    private String mobile;
    private String address;

	/**
	 * Twelve free-text slots, a morning and an afternoon for each day from Monday to Saturday,
	 * with no Sunday; they are written in this same order after the address.
	 */
	private String mondaymorning;
	private String mondayafternoon;
	private String tuesdaymorning;
	private String tuesdayafternoon;
	private String wednesdaymorning;
	private String wednesdayafternoon;
	private String thursdaymorning;
	private String thursdayafternoon;
	private String fridaymorning;
	private String fridayafternoon;
	private String saturdaymorning;
	private String saturdayafternoon;
	
	public long getId() {
		return id;
	}
	public void setId(long id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getMondaymorning() {
		return mondaymorning;
	}
	public void setMondaymorning(String mondaymorning) {
		this.mondaymorning = mondaymorning;
	}
	public String getMondayafternoon() {
		return mondayafternoon;
	}
	public void setMondayafternoon(String mondayafternoon) {
		this.mondayafternoon = mondayafternoon;
	}
	public String getTuesdaymorning() {
		return tuesdaymorning;
	}
	public void setTuesdaymorning(String tuesdaymorning) {
		this.tuesdaymorning = tuesdaymorning;
	}
	public String getTuesdayafternoon() {
		return tuesdayafternoon;
	}
	public void setTuesdayafternoon(String tuesdayafternoon) {
		this.tuesdayafternoon = tuesdayafternoon;
	}
	public String getWednesdaymorning() {
		return wednesdaymorning;
	}
	public void setWednesdaymorning(String wednesdaymorning) {
		this.wednesdaymorning = wednesdaymorning;
	}
	public String getWednesdayafternoon() {
		return wednesdayafternoon;
	}
	public void setWednesdayafternoon(String wednesdayafternoon) {
		this.wednesdayafternoon = wednesdayafternoon;
	}
	public String getThursdaymorning() {
		return thursdaymorning;
	}
	public void setThursdaymorning(String thursdaymorning) {
		this.thursdaymorning = thursdaymorning;
	}
	public String getThursdayafternoon() {
		return thursdayafternoon;
	}
	public void setThursdayafternoon(String thursdayafternoon) {
		this.thursdayafternoon = thursdayafternoon;
	}
	public String getFridaymorning() {
		return fridaymorning;
	}
	public void setFridaymorning(String fridaymorning) {
		this.fridaymorning = fridaymorning;
	}
	public String getFridayafternoon() {
		return fridayafternoon;
	}
	public void setFridayafternoon(String fridayafternoon) {
		this.fridayafternoon = fridayafternoon;
	}
	public String getSaturdaymorning() {
		return saturdaymorning;
	}
	public void setSaturdaymorning(String saturdaymorning) {
		this.saturdaymorning = saturdaymorning;
	}
	public String getSaturdayafternoon() {
		return saturdayafternoon;
	}
	public void setSaturdayafternoon(String saturdayafternoon) {
		this.saturdayafternoon = saturdayafternoon;
	}
	/**
	 * Builds the line through the getters, so a subclass that overrides a getter changes what is
	 * written. It writes 17 values (five contact fields, then the twelve slots) joined by 16
	 * separators. Values are joined with no quoting, so a value that contains a semicolon or a
	 * newline reads as extra fields or lines when the text is split.
	 */
	public String toFileLineString() {
		String result="";
		// String concatenation turns a null field into the text "null"; a doctor with only the
		// name "Ana" set gives "Ana;null;null;…;null" plus a newline.
		result+= getName()+FILE_SEPARATOR;
		result+= getType()+FILE_SEPARATOR;
		result+= getPhone()+FILE_SEPARATOR;
		result+= getMobile()+FILE_SEPARATOR;
		result+= getAddress()+FILE_SEPARATOR;
		result+= getMondaymorning()+FILE_SEPARATOR;
		result+= getMondayafternoon()+FILE_SEPARATOR;
		result+= getTuesdaymorning()+FILE_SEPARATOR;
		result+= getTuesdayafternoon()+FILE_SEPARATOR;
		result+= getWednesdaymorning()+FILE_SEPARATOR;
		result+= getWednesdayafternoon()+FILE_SEPARATOR;
		result+= getThursdaymorning()+FILE_SEPARATOR;
		result+= getThursdayafternoon()+FILE_SEPARATOR;
		result+= getFridaymorning()+FILE_SEPARATOR;
		result+= getFridayafternoon()+FILE_SEPARATOR;
		result+= getSaturdaymorning()+FILE_SEPARATOR;
		// Ends the line with "\n" alone, whatever the platform's line separator is.
		result+= getSaturdayafternoon()+"\n";
		return result;
	}
	

}
