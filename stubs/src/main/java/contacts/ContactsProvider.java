package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

/**
 * Stand-in for the phone's contacts provider, which belongs to the host: register it under
 * ContactsContract.AUTHORITY. Contacts and their data rows live in an in-memory SQLite database
 * with ContactsContract's column names: contacts (_id) and data (_id, contact_id, mimetype, data1,
 * data2, data3). It answers queries on contacts, contacts/#, data, data/phones and data/emails, and
 * inserts on contacts and data; a data row names its contact by contact_id.
 */
public class ContactsProvider extends ContentProvider {
	private static final int CONTACTS = 1, CONTACT = 2, DATA = 3, PHONES = 4, EMAILS = 5;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", DATA);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, mimetype TEXT,"
				+ " data1 TEXT, data2 TEXT, data3 TEXT)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		switch (MATCHER.match(uri)) {
			case CONTACTS:
				return db.query("contacts", projection, selection, selectionArgs, null, null, sortOrder);
			case CONTACT:
				return db.query("contacts", projection, DatabaseUtils.concatenateWhere("_id = ?", selection),
						prepend(uri.getLastPathSegment(), selectionArgs),
						null, null, sortOrder);
			case DATA:
				return db.query("data", projection, selection, selectionArgs, null, null, sortOrder);
			case PHONES:
			case EMAILS:
				String type = MATCHER.match(uri) == PHONES ? Phone.CONTENT_ITEM_TYPE : Email.CONTENT_ITEM_TYPE;
				return db.query("data", projection, DatabaseUtils.concatenateWhere("mimetype = ?", selection),
						prepend(type, selectionArgs), null, null, sortOrder);
			default:
				return null;
		}
	}

	private static String[] prepend(String value, String[] selectionArgs) {
		return selectionArgs == null ? new String[] {value}
				: DatabaseUtils.appendSelectionArgs(new String[] {value}, selectionArgs);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		switch (MATCHER.match(uri)) {
			case CONTACTS:
				return ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, db.insert("contacts", "_id", values));
			case DATA:
				return ContentUris.withAppendedId(ContactsContract.Data.CONTENT_URI, db.insert("data", null, values));
			default:
				return null;
		}
	}

	/**
	 * Gives null for every URI, unlike the Android contacts provider, which returns the MIME type
	 * of contacts and data URIs.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * Changes nothing and returns 0, where the Android provider updates the matching rows and
	 * returns their count.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	/**
	 * Deletes nothing and returns 0, where the Android provider deletes the matching rows.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
