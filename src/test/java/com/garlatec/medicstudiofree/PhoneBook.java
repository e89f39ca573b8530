/*
 * Serves in-memory contacts to the app through the ContentProvider interface. add keeps a contact
 * and returns a contacts URI ending in its 1-based position. query answers two lookups: a
 * contact's row (id, name and has-number flag), and its phone data as one row per type and number
 * pair. Insert, update and delete change nothing.
 */
package com.garlatec.medicstudiofree;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The tests' stand-in for the host's Contacts provider (authority com.android.contacts): contacts
 * with typed numbers, answered to the two queries that the app makes.
 */
public class PhoneBook extends ContentProvider {

	/** Per contact: its name, then pairs of phone type and number. */
	private final List<String[]> contacts = new ArrayList<>();

	Uri add(String... nameTypesAndNumbers) {
		contacts.add(nameTypesAndNumbers);
		// The id is the list size after adding, so ids start at 1; the second contact gets
		// …/contacts/2.
		return Uri.withAppendedPath(Contacts.CONTENT_URI, String.valueOf(contacts.size()));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// A URI whose first segment is "data" is the phone lookup, and it reads the contact id
		// from args[0].
		if (uri.getPathSegments().get(0).equals("data")) {
			// The 1-based id is lowered by one to index the list.
			String[] contact = contacts.get(Integer.parseInt(args[0]) - 1);
			MatrixCursor phones = new MatrixCursor(new String[] { Phone.CONTACT_ID, Phone.TYPE, Phone.NUMBER });
			// Odd indexes hold types and the following even indexes hold numbers; a contact with
			// only a name gives an empty cursor.
			for (int i = 1; i < contact.length; i += 2) {
				phones.addRow(new Object[] { args[0], contact[i], contact[i + 1] });
			}
			return phones;
		}
		String id = uri.getLastPathSegment();
		String[] contact = contacts.get(Integer.parseInt(id) - 1);
		MatrixCursor c = new MatrixCursor(new String[] { Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER });
		// The has-number flag is "1" when any type and number follows the name, otherwise "0".
		c.addRow(new Object[] { id, contact[0], contact.length > 1 ? "1" : "0" });
		return c;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
