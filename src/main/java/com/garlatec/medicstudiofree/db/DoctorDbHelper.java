/*
 * Creates and versions the SQLite file that stores doctors as one table: _ID is an INTEGER PRIMARY
 * KEY and the other seventeen columns are TEXT. SQLiteOpenHelper calls onCreate the first time the
 * file is opened and onUpgrade when the stored version is lower than DATABASE_VERSION. An upgrade
 * drops the table and creates it again, so stored doctors do not survive a version change.
 */
package com.garlatec.medicstudiofree.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garlatec.medicstudiofree.db.DoctorContract.DoctorEntry;

public class DoctorDbHelper extends SQLiteOpenHelper {

  private static final String TEXT_TYPE = " TEXT";
  private static final String COMMA_SEP = ",";

  /**
   * Declaring _ID as INTEGER PRIMARY KEY makes it SQLite's rowid alias, so an insert that leaves
   * it out gets a new id, which DoctorDAO.insertDoctor returns. The last column has no COMMA_SEP
   * before the closing parenthesis.
   */
  private static final String SQL_CREATE_DOC_ENTRIES =
          "CREATE TABLE " + DoctorEntry.TABLE_NAME + " (" +
                  DoctorEntry._ID + " INTEGER PRIMARY KEY" + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_DOCTOR_NAME + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_DOCTOR_TYPE + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_DOCTOR_PHONE + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_DOCTOR_MOBILE + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_DOCTOR_ADDRESS + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_MONDAY_MORNING + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_MONDAY_AFTERNOON + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_TUESDAY_MORNING + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_TUESDAY_AFTERNOON + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_WEDNESDAY_MORNING + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_WEDNESDAY_AFTERNOON + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_THURSDAY_MORNING + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_THURSDAY_AFTERNOON + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_FRIDAY_MORNING + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_FRIDAY_AFTERNOON + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_SATURDAY_MORNING + TEXT_TYPE + COMMA_SEP +
                  DoctorEntry.COLUMN_NAME_SATURDAY_AFTERNOON + TEXT_TYPE +
                  " )";

  private static final String SQL_DELETE_ENTRIES = "DROP TABLE IF EXISTS " + DoctorEntry.TABLE_NAME;

  /**
   * Raising this number makes the next open call onUpgrade, which deletes every stored doctor.
   */
  public static final int DATABASE_VERSION = 3;
  public static final String DATABASE_NAME = "DoctorStudio.db";

  public DoctorDbHelper(Context context) {

    // Passing null as the cursor factory means the default Cursor class is used.
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
  }

  public void onCreate(SQLiteDatabase db) {
    // Runs only for a new database file, and again from onUpgrade after the table has been
    // dropped.
    db.execSQL(SQL_CREATE_DOC_ENTRIES);
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    // Example: a file at version 2 opened with version 3 has its doctor table dropped and
    // recreated empty; no rows are copied across.
    if(oldVersion < DATABASE_VERSION) {
      db.execSQL(SQL_DELETE_ENTRIES);
      onCreate(db);
    }
  }
}
