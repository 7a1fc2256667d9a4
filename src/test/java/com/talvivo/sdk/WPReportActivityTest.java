/*
 * Checks WPReportActivity's sequence with the started screens stubbed out. The activity parses the
 * report JSON into ReportProvider, starts the annotation screen and then the upload screen for
 * result, and derives its own result from the upload's result. Each test feeds results back with
 * receiveResult in the order the activity started the screens.
 */
package com.talvivo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.talvivo.sdk.internal.ReportProvider;
import com.talvivo.sdk.internal.SaveActivity;
import com.talvivo.sdk.internal.damage_annotation.PhotoDamageAnnotationActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class WPReportActivityTest {
	/**
	 * The smallest report used here: id 42, drop-in, and one process with id 1.
	 */
	static final String JSON = "{\"id\":42,\"isDropin\":true,\"processes\":[{\"id\":1}]}";

	Activity activity;

	ShadowActivity start(String json) {
		// A null json gives an intent with no report at all, to cover the path where the host is
		// started without a report.
		Intent intent = json == null ? new Intent(RuntimeEnvironment.getApplication(), WPReportActivity.class)
				: WPReportActivity.getIntent(RuntimeEnvironment.getApplication(), json);
		activity = Robolectric.buildActivity(WPReportActivity.class, intent).setup().get();
		return shadowOf(activity);
	}

	@Test
	public void reportIsAnnotatedThenUploadedThenSubmitted() {
		ShadowActivity start = start(JSON);
		assertEquals(42, ReportProvider.INSTANCE.getWpReport().getReport().getId());
		Intent annotation = start.getNextStartedActivityForResult().intent;
		assertEquals(PhotoDamageAnnotationActivity.class.getName(), annotation.getComponent().getClassName());
		assertEquals(11, annotation.getIntExtra("PHOTO_TYPE", 0));
		start.receiveResult(annotation, Activity.RESULT_OK, null);

		Intent upload = start.getNextStartedActivityForResult().intent;
		assertEquals(SaveActivity.class.getName(), upload.getComponent().getClassName());
		// The upload id is the report id as a string, and background upload is allowed for this
		// report.
		assertEquals("42", upload.getStringExtra("UPLOAD_ID"));
		assertTrue(upload.getBooleanExtra("CAN_DO_BACKGROUND", false));
		start.receiveResult(upload, Activity.RESULT_OK, null);
		// Only an OK from the upload screen makes the host end with RESULT_SUBMITTED and finish.
		assertEquals(WPReportActivity.RESULT_SUBMITTED, start.getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void uploadNotDoneOrNoReportEndsCanceled() {
		ShadowActivity start = start(JSON);
		start.receiveResult(start.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
		// The annotation result is OK but the upload result is CANCELED, and the host ends
		// CANCELED. So the upload's result alone decides the outcome.
		start.receiveResult(start.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Activity.RESULT_CANCELED, start.getResultCode());

		// Started without a report, the host sets CANCELED and finishes right after setup.
		ShadowActivity none = start(null);
		assertEquals(Activity.RESULT_CANCELED, none.getResultCode());
		assertTrue(activity.isFinishing());
	}
}
