/*
 * Tests ImportContactActivity, which fills the proover of one report part from three sources: an
 * address-book contact after the READ_CONTACTS grant, a scanned QR code holding JSON, or a proover
 * found by searching the list. Each test stores a two-part report in ReportProvider and opens the
 * screen for part 1. Results are read back by serializing the report and taking parts[1].proover.
 * A successful import finishes the screen with RESULT_OK.
 */
package com.talvivo.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.models.WPReport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import contacts.ContactsProvider;
import proover.Proover;
import report.Report;

@RunWith(RobolectricTestRunner.class)
public class ImportContactActivityTest {
	private report.Struct report;
	private ImportContactActivity activity;

	@Before
	public void startOnPartOne() {
		// The parts are "driver" at index 0 and "owner" at index 1. The intent targets index 1, so
		// the driver part must stay untouched.
		report = Report.newObject("{\"id\":3,\"processes\":[{\"id\":1}],\"parts\":[{\"name\":\"driver\"},{\"name\":\"owner\"}]}");
		ReportProvider.INSTANCE.setWpReport(new WPReport(report));
		activity = Robolectric.buildActivity(ImportContactActivity.class,
				ImportContactActivity.getIntent(RuntimeEnvironment.getApplication(), 1)).setup().get();
	}

	private JsonObject proover() {
		// The report is serialized again on each call, so this shows its state after the last
		// action. It gives null while part 1 has no proover, since Gson returns null for an absent
		// member.
		return JsonParser.parseString(report.serialize()).getAsJsonObject().getAsJsonArray("parts").get(1)
				.getAsJsonObject().getAsJsonObject("proover");
	}

	private void scan(String text) {
		// The scan button starts ScanBarCodeActivity for result. The test builds that activity,
		// hands it a decoded QR result, and passes its result code and intent back to the import
		// screen.
		activity.findViewById(R.id.scan).performClick();
		Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
		ScanBarCodeActivity scanner = Robolectric.buildActivity(ScanBarCodeActivity.class, scan).setup().get();
		scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
		shadowOf(activity).receiveResult(scan, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
	}

	private ShadowActivity.PermissionsRequest askForTheAddressBook() {
		activity.findViewById(R.id.contact).performClick();
		// The contact button must request READ_CONTACTS. The activity Robolectric records for the
		// request is consumed here, so later getNextStartedActivity calls see only what the screen
		// starts after the answer.
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(Manifest.permission.READ_CONTACTS, request.requestedPermissions[0]);
		shadowOf(activity).getNextStartedActivity(); // the permission dialog
		return request;
	}

	@Test
	public void contactPickedInTheAddressBookGoesToThePart() {
		ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
		// Registers ContactsProvider under the ContactsContract authority, so resolver calls on
		// contacts URIs reach it.
		Robolectric.buildContentProvider(ContactsProvider.class).create(ContactsContract.AUTHORITY);
		Uri contact = resolver.insert(ContactsContract.Contacts.CONTENT_URI, new ContentValues());
		// Each row is a MIME type followed by data1, data2 and so on. For a structured name that
		// is display name, given name and family name. For phone and email, data1 is the number or
		// address.
		String[][] rows = {{StructuredName.CONTENT_ITEM_TYPE, "Jane Doe", "Jane", "Doe"},
				{Phone.CONTENT_ITEM_TYPE, "0601020304"}, {Email.CONTENT_ITEM_TYPE, "jane@doe.example"}};
		for (String[] row : rows) {
			ContentValues values = new ContentValues();
			// Links each data row to the new contact through the id in the last segment of the
			// contact URI.
			values.put(ContactsContract.Data.CONTACT_ID, contact.getLastPathSegment());
			values.put(ContactsContract.Data.MIMETYPE, row[0]);
			for (int i = 1; i < row.length; i++) values.put("data" + i, row[i]);
			resolver.insert(ContactsContract.Data.CONTENT_URI, values);
		}

		ShadowActivity.PermissionsRequest request = askForTheAddressBook();
		// The grant is stored in the shadow application as well as reported as GRANTED in the
		// callback, so both agree.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_GRANTED});
		Intent pick = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The picker answers with the contact URI as result data. The screen then reads names,
		// phone and email from the provider.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(contact));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Gson compares JsonObjects by members regardless of order. firstName and lastName come
		// from the given and family names, not from the display name.
		assertEquals(JsonParser.parseString("{\"firstName\":\"Jane\",\"lastName\":\"Doe\","
				+ "\"email\":\"jane@doe.example\",\"phone\":\"0601020304\"}"), proover());
	}

	@Test
	public void refusedContactsPermissionOpensNoAddressBook() {
		ShadowActivity.PermissionsRequest request = askForTheAddressBook();
		activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
				new int[] {PackageManager.PERMISSION_DENIED});
		// With the permission denied, no picker is started and the screen stays open.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void scannedContactGoesToThePartWithMissingKeysEmpty() {
		// The scanned JSON uses the key "firstname" and has no last name or email. Missing keys
		// come out as empty strings, not as absent members.
		scan("{\"firstname\":\"Ann\",\"phone\":\"0602\"}");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(JsonParser.parseString("{\"firstName\":\"Ann\",\"lastName\":\"\",\"email\":\"\",\"phone\":\"0602\"}"),
				proover());
	}

	@Test
	public void unreadableScanShowsTheErrorAndStays() {
		// Text that is not a contact shows the global error toast, leaves the screen open and
		// writes no proover.
		scan("not a contact");
		assertEquals(activity.getString(R.string.wprv_global_error), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertNull(proover());
	}

	@Test
	public void prooverSearchedAndPickedInTheListGoesToThePart() throws InterruptedException {
		// The proover is created through the bindings, and "zoe@list" matches part of its email.
		// The list is polled up to 100 times, sleeping 20 ms and idling each round, until it shows
		// exactly one row.
		Proover.createLightProover("Zoe", "Listed", "zoe@list.example", "0603");
		((EditText) activity.findViewById(R.id.search)).setText("zoe@list");
		RecyclerView list = activity.findViewById(R.id.list);
		for (int i = 0; i < 100 && list.getChildCount() != 1; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// Clicking the only row picks that proover, finishes the screen and writes the proover
		// into part 1.
		list.getChildAt(0).performClick();
		assertTrue(activity.isFinishing());
		assertEquals("Zoe", proover().get("firstName").getAsString());
	}

	@Test
	public void withNoReportTheScreenCloses() {
		// With no report in ReportProvider, the screen finishes during setup, even with an intent
		// that carries no index.
		ReportProvider.INSTANCE.setWpReport(null);
		assertTrue(Robolectric.buildActivity(ImportContactActivity.class).setup().get().isFinishing());
	}
}
