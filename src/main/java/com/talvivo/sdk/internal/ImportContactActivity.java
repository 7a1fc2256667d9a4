/*
 * Fills one part of the current report with a contact, taken from a scanned barcode or picked from
 * the phone's address book. onCreate shows ContactListFragment for the part position from the
 * intent. The menu action asks for contacts permission if needed, then opens the system picker.
 * Either source becomes a LocalContact and then a light Proover built from the name, email and
 * phone. That Proover updates the report part at mPartPosition, and the activity finishes with
 * RESULT_OK. Failures show a long error toast and leave the activity open.
 */
package com.talvivo.sdk.internal;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.talvivo.sdk.R;
import com.talvivo.sdk.databinding.WprvActivityImportContactBinding;
import com.talvivo.sdk.internal.models.WPProover;

import java.util.HashMap;

import proover.Proover;

public class ImportContactActivity extends BaseActivity {

    public static final String THEME = "THEME";
    /**
     * Request code for the address book picker; the scan, import and permission codes are public.
     */
    private static final int REQ_PHONE_CONTACT = 5135;
    public static final String PART_POSITION = "PART_POSITION";
    public static final int REQ_SCAN = 4024;
    public static int REQ_IMPORT = 9382;
    public static int REQ_PERM = 8322;

    private WprvActivityImportContactBinding mLayout;

    /**
     * Index of the report part to update: -1 when the intent has extras but no PART_POSITION, and
     * 0 when it has no extras at all.
     */
    private int mPartPosition;

    /**
     * Builds the intent that opens this screen for the report part at partPosition.
     */
    public static Intent getIntent(Context context, int partPosition) {
        Intent intent = new Intent(context, ImportContactActivity.class);
        intent.putExtra(PART_POSITION, partPosition);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a report there is no part to update, so the activity closes before any layout is
        // set.
        if (!ReportProvider.INSTANCE.hasReport()) {
            finish();
            return;
        }
        mLayout = DataBindingUtil.setContentView(this, R.layout.wprv_activity_import_contact);
        setSupportActionBar(mLayout.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.wprv_import_contact_title);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mPartPosition = extras.getInt(PART_POSITION, -1);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The list fragment receives the same part position as this activity.
        transaction.add(R.id.fragment_container, ContactListFragment.newInstance(0, mPartPosition), "ContactList");
        transaction.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A scan result is a JSON object with optional firstname, lastname, phone and email string
        // fields, each missing one becoming an empty string; {"firstname":"A","phone":"1"} gives
        // an empty last name and email. A cancelled scan changes nothing.
        if (requestCode == REQ_SCAN) {
            LocalContact localContact = null;
            if (resultCode == RESULT_OK) {
                JsonParser parser = new JsonParser();
                try {
                    JsonObject data_json = parser.parse(data.getStringExtra(ScanBarCodeActivity.BARCODE_RESULT)).getAsJsonObject();
                    localContact = ContactImporter.create(
                            data_json.has("firstname") ? data_json.get("firstname").getAsString() : "",
                            data_json.has("lastname") ? data_json.get("lastname").getAsString() : "",
                            data_json.has("phone") ? data_json.get("phone").getAsString() : "",
                            data_json.has("email") ? data_json.get("email").getAsString() : "");
                } catch (Exception e) {
                    // an unreadable scan leaves the contact null; reported as an error below
                }
                // Runs even when parsing failed; a null contact then throws here and ends in the
                // error toast without touching the report.
                try {
                    WPProover wprover = new WPProover(Proover.createLightProover(
                            localContact.firstName(),
                            localContact.lastName(),
                            localContact.email(),
                            localContact.phoneNumber()));
                    ReportProvider.INSTANCE.getReport().getPart(mPartPosition).updateByProover(wprover);
                    // RESULT_OK tells the caller that the part now holds the imported contact.
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    ToastUtil.showLongCenter(getApplicationContext(), getString(R.string.wprv_global_error));
                }
            }
        } else if (requestCode == REQ_PHONE_CONTACT) {
            if (resultCode == RESULT_OK) {
                getContactFromAddressBook(data);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.wprv_menu_contact, menu);

        // Tints the contact icon with the active field colour, multiplied into the icon's own
        // pixels.
        menu.findItem(R.id.contact).getIcon()
                .setColorFilter(getResources().getColor(R.color.wprv_fieldActiveColor), PorterDuff.Mode.MULTIPLY);
        // The action shows its title beside its icon (its actionLayout); a tap on it selects the item.
        MenuItem contact = menu.findItem(R.id.contact);
        contact.getActionView().setOnClickListener(view -> onOptionsItemSelected(contact));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.contact) {
            // Without READ_CONTACTS the picker is not opened yet; onRequestPermissionsResult opens
            // it once access is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS}, REQ_PERM);
            } else {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQ_PHONE_CONTACT);
            }
            return true;
        }
        // The toolbar's up arrow acts like Back.
        if (itemId == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQ_PERM) {
            // A denied or empty result leaves the screen as it is, with no message.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(
                        Intent.ACTION_PICK,
                        ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQ_PHONE_CONTACT);
            }
        }
    }

    /**
     * Stores the contact the picker returned in the report part; a null intent, a null URI or an
     * empty query result returns without any change or message.
     */
    private void getContactFromAddressBook(Intent data) {
        Cursor cursor = null;
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                try {
                    cursor = getContentResolver().query(uri, null, null, null, null);
                    if (cursor == null || !cursor.moveToFirst()) {
                        return;
                    }

                    // Only the contact's _ID is read from the picked row; ContactImporter uses it
                    // to fetch the names, phone and email.
                    String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                    // Given and family name are looked up in a map keyed by the StructuredName
                    // column names.
                    HashMap<String, String> identity = ContactImporter.getFullName(this, contactID);
                    LocalContact localContact = ContactImporter.create(
                            identity.get(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME),
                            identity.get(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME),
                            ContactImporter.getPhone(this, contactID),
                            ContactImporter.getEmail(this, contactID)
                    );
                    WPProover wprover = new WPProover(Proover.createLightProover(
                            localContact.firstName(),
                            localContact.lastName(),
                            localContact.email(),
                            localContact.phoneNumber()));
                    ReportProvider.INSTANCE.getReport().getPart(mPartPosition).updateByProover(wprover);
                    setResult(RESULT_OK);
                    finish();
                } catch (Exception e) {
                    Log.e("ImportContactActivity", "contact import failed", e);
                    ToastUtil.showLongCenter(getApplicationContext(), getString(R.string.wprv_global_error));
                } finally {
                    // The finally block also runs after the early return above, so an opened
                    // cursor is closed on every path.
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
        }
    }
}
