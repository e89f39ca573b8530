/*
 * Holds the table and column names shared by two classes: DoctorDbHelper builds its CREATE TABLE
 * statement from them, and DoctorDAO uses them in every insert, update, delete and query. Renaming
 * a constant here therefore changes the schema and all the statements together.
 */
package com.garlatec.medicstudiofree.db;

import android.provider.BaseColumns;

/**
 * Defines the DataBase structure
 */
public abstract class DoctorContract {

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////

  public abstract class DoctorEntry implements BaseColumns {

    /**
     * Changing a name here changes the generated CREATE TABLE text, but an existing database file
     * keeps its old columns until DATABASE_VERSION in DoctorDbHelper is raised and onUpgrade
     * rebuilds the table.
     */
    public static final String TABLE_NAME                     = "doctor";
    public static final String COLUMN_NAME_DOCTOR_NAME        = "name";
    public static final String COLUMN_NAME_DOCTOR_TYPE        = "type";
    public static final String COLUMN_NAME_DOCTOR_PHONE       = "phone";
    public static final String COLUMN_NAME_DOCTOR_MOBILE      = "mobile";
    public static final String COLUMN_NAME_DOCTOR_ADDRESS     = "address";
    public static final String COLUMN_NAME_MONDAY_MORNING     = "mondaymorning";
    public static final String COLUMN_NAME_MONDAY_AFTERNOON   = "mondayafternoon";
    public static final String COLUMN_NAME_TUESDAY_MORNING    = "tuesdaymorning";
    public static final String COLUMN_NAME_TUESDAY_AFTERNOON  = "tuesdayafternoon";
    public static final String COLUMN_NAME_WEDNESDAY_MORNING  = "wednesdaymorning";
    public static final String COLUMN_NAME_WEDNESDAY_AFTERNOON= "wednesdayafternoon";
    public static final String COLUMN_NAME_THURSDAY_MORNING   = "thursdaymorning";
    public static final String COLUMN_NAME_THURSDAY_AFTERNOON = "thursdayafternoon";
    public static final String COLUMN_NAME_FRIDAY_MORNING     = "fridaymorning";
    public static final String COLUMN_NAME_FRIDAY_AFTERNOON   = "fridayafternoon";
    public static final String COLUMN_NAME_SATURDAY_MORNING   = "saturdaymorning";
    public static final String COLUMN_NAME_SATURDAY_AFTERNOON = "saturdayafternoon";

    /**
     * The class only holds constants; the _ID column name used alongside them comes from
     * BaseColumns.
     */
    private DoctorEntry() {
    }
  }

  ///////////////////////////////////////////////////////////////////////////////////////////////////////////
}
