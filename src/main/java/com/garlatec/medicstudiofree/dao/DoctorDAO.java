/*
 * Moves doctor records between DoctorVO objects and the doctor table of the SQLite database that
 * DoctorDbHelper opens. The two write methods, insertDoctor and updateDoctor, first replace
 * missing text with placeholders and then put all seventeen data columns into a ContentValues map.
 * The two read methods, listDoctors and readDoctor, select the same columns plus _ID and copy each
 * row into a new DoctorVO. Each data method gets the database from the helper, runs one statement
 * and closes the database before it returns, so no connection stays open between calls. The
 * doctorVO field is only held for callers through its getter and setter; no query uses it.
 */
package com.garlatec.medicstudiofree.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.garlatec.medicstudiofree.db.DoctorContract.DoctorEntry;
import com.garlatec.medicstudiofree.db.DoctorDbHelper;
import com.garlatec.medicstudiofree.vo.DoctorVO;

import java.util.ArrayList;

public class DoctorDAO {

  /**
   * Created once per DAO. SQLiteOpenHelper keeps the database it has opened, so every
   * getReadableDB or getWritableDB call below returns that same instance until it is closed, and
   * the next call reopens it.
   */
  private DoctorDbHelper dbHelper;
  private Context context;

  /**
   * Held for callers only; none of the database methods below read or write it.
   */
  private DoctorVO doctorVO;

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public DoctorDAO(Context context) {
      this.context=context;
      // Constructing the helper does not open or create the database file; that happens on the
      // first getReadableDB or getWritableDB call.
      dbHelper = new DoctorDbHelper(this.context);
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public Context getContext() {
    return context;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public DoctorDbHelper getDbHelper() {
    return dbHelper;
  }

  public SQLiteDatabase getReadableDB(){
    // The first open creates the table through DoctorDbHelper.onCreate, or rebuilds it through
    // onUpgrade when the stored version is older.
    return dbHelper.getReadableDatabase();
  }

  public SQLiteDatabase getWritableDB(){
    // Same cached instance as getReadableDB whenever the database can be opened for writing, so
    // closing either one closes the connection both return.
    return dbHelper.getWritableDatabase();
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public DoctorVO getDoctorVO() {
    return doctorVO;
  }

  public void setDoctorVO(DoctorVO doctorVO) {
    // Only stores the reference; no DAO method reads it back.
    this.doctorVO = doctorVO;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////
  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public void removeDoctor(long docId) {

    // Define 'where' part of query.
    String selection = DoctorEntry._ID + " = ?";
    // Specify arguments in placeholder order.
    String[] selectionArgs = { String.valueOf(docId) };
    // Issue SQL statement.
    getWritableDB().delete(DoctorEntry.TABLE_NAME, selection, selectionArgs);

    // This second getWritableDB call returns the helper's cached open database, so it closes the
    // same connection the delete used. Passing an id that no row has deletes nothing and raises no
    // error.
    getWritableDB().close();
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Insert doctor data into DB
  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public long insertDoctor(DoctorVO docVO) {

    // Create a new map of values, where column names are the keys
    ContentValues values = new ContentValues();

    // Name, type, address and the twelve schedule fields become "-" when they are null or empty.
    // The two phone fields become a single space instead, so a blank phone is stored differently
    // from a blank name.
    String docName = manageNullableFields(docVO.getName());
    String docType = manageNullableFields(docVO.getType());
    String phone = manageNullablePhoneNumbers(docVO.getPhone());
    String mobile = manageNullablePhoneNumbers(docVO.getMobile());
    String address = manageNullableFields(docVO.getAddress());

    String morning_mon = manageNullableFields(docVO.getMondaymorning());
    String afternoon_mon = manageNullableFields(docVO.getMondayafternoon());
    String morning_tue = manageNullableFields(docVO.getTuesdaymorning());
    String afternoon_tue = manageNullableFields(docVO.getTuesdayafternoon());
    String morning_wed = manageNullableFields(docVO.getWednesdaymorning());
    String afternoon_wed = manageNullableFields(docVO.getWednesdayafternoon());
    String morning_thu = manageNullableFields(docVO.getThursdaymorning());
    String afternoon_thu = manageNullableFields(docVO.getThursdayafternoon());
    String morning_fri = manageNullableFields(docVO.getFridaymorning());
    String afternoon_fri = manageNullableFields(docVO.getFridayafternoon());
    String morning_sat = manageNullableFields(docVO.getSaturdaymorning());
    String afternoon_sat = manageNullableFields(docVO.getSaturdayafternoon());

    // Every column is put, so a new row never holds SQL NULL in a data column; _ID is left out so
    // SQLite assigns it.
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_NAME, docName);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_TYPE, docType);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_PHONE, phone);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE, mobile);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS, address);

    values.put(DoctorEntry.COLUMN_NAME_MONDAY_MORNING, morning_mon);
    values.put(DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON, afternoon_mon);
    values.put(DoctorEntry.COLUMN_NAME_TUESDAY_MORNING, morning_tue);
    values.put(DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON, afternoon_tue);
    values.put(DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING, morning_wed);
    values.put(DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON, afternoon_wed);
    values.put(DoctorEntry.COLUMN_NAME_THURSDAY_MORNING, morning_thu);
    values.put(DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON, afternoon_thu);
    values.put(DoctorEntry.COLUMN_NAME_FRIDAY_MORNING, morning_fri);
    values.put(DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON, afternoon_fri);
    values.put(DoctorEntry.COLUMN_NAME_SATURDAY_MORNING, morning_sat);
    values.put(DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON, afternoon_sat);

    // Insert the new row, returning the primary key value of the new row
    long newRowId = getWritableDB().insert(DoctorEntry.TABLE_NAME, null, values);

    // SQLiteDatabase.insert returns -1 when the row cannot be inserted, and in that case the VO
    // carries -1. Otherwise it gets the generated _ID, which updateDoctor later uses to find the
    // row. The close on the next line shuts the same cached connection the insert used.
    docVO.setId(newRowId);
    getWritableDB().close();

    return newRowId;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Modify doctor data into DB
  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public long updateDoctor(DoctorVO docVO) {

    // Create a new map of values, where column names are the keys
    ContentValues values = new ContentValues();

    // Uses the same placeholder rules as insertDoctor, so every column is rewritten, including
    // fields the caller left null or empty.
    String docName = manageNullableFields(docVO.getName());
    String docType = manageNullableFields(docVO.getType());
    String phone = manageNullablePhoneNumbers(docVO.getPhone());
    String mobile = manageNullablePhoneNumbers(docVO.getMobile());
    String address = manageNullableFields(docVO.getAddress());

    String morning_mon = manageNullableFields(docVO.getMondaymorning());
    String afternoon_mon = manageNullableFields(docVO.getMondayafternoon());
    String morning_tue = manageNullableFields(docVO.getTuesdaymorning());
    String afternoon_tue = manageNullableFields(docVO.getTuesdayafternoon());
    String morning_wed = manageNullableFields(docVO.getWednesdaymorning());
    String afternoon_wed = manageNullableFields(docVO.getWednesdayafternoon());
    String morning_thu = manageNullableFields(docVO.getThursdaymorning());
    String afternoon_thu = manageNullableFields(docVO.getThursdayafternoon());
    String morning_fri = manageNullableFields(docVO.getFridaymorning());
    String afternoon_fri = manageNullableFields(docVO.getFridayafternoon());
    String morning_sat = manageNullableFields(docVO.getSaturdaymorning());
    String afternoon_sat = manageNullableFields(docVO.getSaturdayafternoon());

    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_NAME, docName);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_TYPE, docType);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_PHONE, phone);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE, mobile);
    values.put(DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS, address);

    values.put(DoctorEntry.COLUMN_NAME_MONDAY_MORNING, morning_mon);
    values.put(DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON, afternoon_mon);
    values.put(DoctorEntry.COLUMN_NAME_TUESDAY_MORNING, morning_tue);
    values.put(DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON, afternoon_tue);
    values.put(DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING, morning_wed);
    values.put(DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON, afternoon_wed);
    values.put(DoctorEntry.COLUMN_NAME_THURSDAY_MORNING, morning_thu);
    values.put(DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON, afternoon_thu);
    values.put(DoctorEntry.COLUMN_NAME_FRIDAY_MORNING, morning_fri);
    values.put(DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON, afternoon_fri);
    values.put(DoctorEntry.COLUMN_NAME_SATURDAY_MORNING, morning_sat);
    values.put(DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON, afternoon_sat);

    // Which row to update, based on the ID
    String selection = DoctorEntry._ID + " = ?";
    // The VO's id must come from insertDoctor or from a read. An id that matches no row leaves the
    // table unchanged.
    String[] selectionArgs = { String.valueOf(docVO.getId()) };

    // count is the number of rows changed; because _ID is the primary key, it can only be 0 or 1.
    int count = getWritableDB().update(
            DoctorEntry.TABLE_NAME,
            values,
            selection,
            selectionArgs);

    getWritableDB().close();
    // Example: updating id 7 when that row exists gives count 1, so 7 is returned; if no row has
    // id 7, count is 0 and 0 is returned.
    long rowId = (count>0) ? docVO.getId() : 0;

    return rowId;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // READ ALL DOCTORS DATA
  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public ArrayList<DoctorVO> listDoctors() {

    // Which columns from DB search? Use all columns
    String[] projection = {
        DoctorEntry._ID,
        DoctorEntry.COLUMN_NAME_DOCTOR_NAME,
        DoctorEntry.COLUMN_NAME_DOCTOR_TYPE,
        DoctorEntry.COLUMN_NAME_DOCTOR_PHONE,
        DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE,
        DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS,
        DoctorEntry.COLUMN_NAME_MONDAY_MORNING,
        DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON,
        DoctorEntry.COLUMN_NAME_TUESDAY_MORNING,
        DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON,
        DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING,
        DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON,
        DoctorEntry.COLUMN_NAME_THURSDAY_MORNING,
        DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON,
        DoctorEntry.COLUMN_NAME_FRIDAY_MORNING,
        DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON,
        DoctorEntry.COLUMN_NAME_SATURDAY_MORNING,
        DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON
    };

    // No WHERE clause, so every row in the table is returned.
    String selection = null;
    String[] selectionArgs = null;
    // How you want the results sorted in the resulting Cursor
    String sortOrder = DoctorEntry.COLUMN_NAME_DOCTOR_NAME+" DESC";

    // Rows come back ordered by name, descending, using SQLite's default binary comparison.
    // Example: for "Zoe" and "Adam" the list starts with "Zoe".
    Cursor c = getReadableDB().query(
        DoctorEntry.TABLE_NAME, // The table to query
        projection, // The columns to return
        selection, // The columns for the WHERE clause
        selectionArgs, // The values for the WHERE clause
        null, // don't group the rows
        null, // don't filter by row groups
        sortOrder // The sort order
    );

    // New list on each call; callers get a snapshot, not a live view of the table.
    ArrayList<DoctorVO> doclist = new ArrayList<>();

    // A new cursor is positioned before its first row, so this loop visits each row once and
    // leaves the list empty when the table has no rows.
    while(c.moveToNext()) {

      DoctorVO docVO = new DoctorVO();

      // Placeholders stored by the write methods ("-" or a single space) are read back exactly as
      // stored; they are not turned into null or empty strings.
      docVO.setId(c.getLong(c.getColumnIndexOrThrow(DoctorEntry._ID)));
      docVO.setName(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_NAME)));
      docVO.setType(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_TYPE)));
      docVO.setPhone(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_PHONE)));
      docVO.setMobile(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE)));
      docVO.setAddress(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS)));
      docVO.setMondaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_MONDAY_MORNING)));
      docVO.setMondayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON)));
      docVO.setTuesdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_TUESDAY_MORNING)));
      docVO.setTuesdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON)));
      docVO.setWednesdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING)));
      docVO.setWednesdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON)));
      docVO.setThursdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_THURSDAY_MORNING)));
      docVO.setThursdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON)));
      docVO.setFridaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_FRIDAY_MORNING)));
      docVO.setFridayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON)));
      docVO.setSaturdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_SATURDAY_MORNING)));
      docVO.setSaturdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON)));

      doclist.add(docVO);
    }

    // clean cursor and DB connection
    c.close();
    // Closes the cached database the query used, after the cursor has been read and closed.
    getReadableDB().close();

    return doclist; // an empty list if no record exists
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////
  // Read a single doctor record from DB
  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  public DoctorVO readDoctor(long docId) {

    // Which columns from DB search? Use all columns
    String[] projection = {
            DoctorEntry._ID,
            DoctorEntry.COLUMN_NAME_DOCTOR_NAME,
            DoctorEntry.COLUMN_NAME_DOCTOR_TYPE,
            DoctorEntry.COLUMN_NAME_DOCTOR_PHONE,
            DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE,
            DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS,
            DoctorEntry.COLUMN_NAME_MONDAY_MORNING,
            DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON,
            DoctorEntry.COLUMN_NAME_TUESDAY_MORNING,
            DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON,
            DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING,
            DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON,
            DoctorEntry.COLUMN_NAME_THURSDAY_MORNING,
            DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON,
            DoctorEntry.COLUMN_NAME_FRIDAY_MORNING,
            DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON,
            DoctorEntry.COLUMN_NAME_SATURDAY_MORNING,
            DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON
    };

    // Select the record by its ID
    String selection = DoctorEntry._ID + " = ?";
    // _ID is the primary key, so at most one row matches and the sort order has no effect here.
    String[] selectionArgs = { String.valueOf(docId) };
    // How you want the results sorted in the resulting Cursor
    String sortOrder = DoctorEntry.COLUMN_NAME_DOCTOR_NAME+" DESC";

    Cursor c = getReadableDB().query(
            DoctorEntry.TABLE_NAME, // The table to query
            projection, // The columns to return
            selection, // The columns for the WHERE clause
            selectionArgs, // The values for the WHERE clause
            null, // don't group the rows
            null, // don't filter by row groups
            sortOrder // The sort order
    );

    // When no row has docId, moveToFirst returns false and the first getLong below throws, so
    // callers must pass an id that exists.
    c.moveToFirst();
    DoctorVO docVO = new DoctorVO();

    docVO.setId(c.getLong(c.getColumnIndexOrThrow(DoctorEntry._ID)));
    docVO.setName(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_NAME)));
    docVO.setType(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_TYPE)));
    docVO.setPhone(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_PHONE)));
    docVO.setMobile(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE)));
    docVO.setAddress(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS)));
    docVO.setMondaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_MONDAY_MORNING)));
    docVO.setMondayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON)));
    docVO.setTuesdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_TUESDAY_MORNING)));
    docVO.setTuesdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON)));
    docVO.setWednesdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING)));
    docVO.setWednesdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON)));
    docVO.setThursdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_THURSDAY_MORNING)));
    docVO.setThursdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON)));
    docVO.setFridaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_FRIDAY_MORNING)));
    docVO.setFridayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON)));
    docVO.setSaturdaymorning(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_SATURDAY_MORNING)));
    docVO.setSaturdayafternoon(c.getString(c.getColumnIndexOrThrow(DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON)));

    // clean cursor and DB connection
    c.close();
    // Closes the cached database the query used, after the cursor has been read and closed.
    getReadableDB().close();

    return docVO;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  private String manageNullableFields(String strField) {
    // Only length zero is replaced. Example: null becomes "-", "" becomes "-", and "  " stays as
    // it is.
    if(strField==null) strField="-";
    else if(strField.length()==0) strField="-";
    return strField;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////////////////////

  private String manageNullablePhoneNumbers(String strField) {
    // Example: null and "" both become " ", a single space; any non-empty value, even one made
    // only of spaces, passes through unchanged.
    if(strField==null) strField=" ";
    else if(strField.length()==0) strField=" ";
    return strField;
  }
}
