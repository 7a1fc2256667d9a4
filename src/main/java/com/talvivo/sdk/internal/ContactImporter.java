package com.talvivo.sdk.internal;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;

import java.util.HashMap;

/**
 * Reads one contact of the phone's address book (ContactsContract) by its contact id.
 */
public final class ContactImporter {

    private ContactImporter() {
    }

    public static LocalContact create(String firstName, String lastName, String phoneNumber, String email) {
        return new LocalContact(firstName, lastName, email, phoneNumber);
    }

    /**
     * The contact's given and family name, keyed by StructuredName.GIVEN_NAME and FAMILY_NAME; empty
     * when the contact has no name row.
     */
    public static HashMap<String, String> getFullName(Context context, String contactId) {
        HashMap<String, String> name = new HashMap<>();
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{StructuredName.GIVEN_NAME, StructuredName.FAMILY_NAME},
                ContactsContract.Data.CONTACT_ID + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?",
                new String[]{contactId, StructuredName.CONTENT_ITEM_TYPE}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name.put(StructuredName.GIVEN_NAME, cursor.getString(0));
                name.put(StructuredName.FAMILY_NAME, cursor.getString(1));
            }
        }
        return name;
    }

    /** The contact's first phone number, or "" when it has none. */
    public static String getPhone(Context context, String contactId) {
        return first(context, Phone.CONTENT_URI, Phone.NUMBER, Phone.CONTACT_ID, contactId);
    }

    /** The contact's first email address, or "" when it has none. */
    public static String getEmail(Context context, String contactId) {
        return first(context, Email.CONTENT_URI, Email.ADDRESS, Email.CONTACT_ID, contactId);
    }

    private static String first(Context context, Uri uri, String column, String contactIdColumn, String contactId) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{column},
                contactIdColumn + " = ?", new String[]{contactId}, null)) {
            return cursor != null && cursor.moveToFirst() ? cursor.getString(0) : "";
        }
    }
}
