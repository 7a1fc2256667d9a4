/*
 * Tests SaveActivity's upload. The upload sends the report JSON and its photos to the backend
 * under reports/<uploadId>/, then marks the report submitted. Setup writes a 3-byte photo, stores
 * report 7 with that photo as its picturePath, starts the backend and points WPConfig at it. The
 * upload runs on another thread, so checks wait through runUntil, which advances the main looper
 * while polling. Other tests cover a missing id, a failure followed by retry, an offline cancel
 * and a failed upload handed to WorkManager.
 */
package com.talvivo.sdk.internal;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;
import androidx.work.Configuration;
import androidx.work.WorkManager;
import backend.Backend;
import com.talvivo.sdk.R;
import com.talvivo.sdk.WPConfig;
import com.talvivo.sdk.WPReportActivity;
import com.talvivo.sdk.internal.models.WPReport;
import config.Environment;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import keyvalue.ShadowKeyvalue;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import report.Report;

@RunWith(RobolectricTestRunner.class)
public class SaveActivityTest {
	private static final byte[] PHOTO = {1, 2, 3};
	private final Application app = RuntimeEnvironment.getApplication();
	private final Backend backend = new Backend();

	@Before
	public void setUp() throws Exception {
		try {
			// getInstance throws IllegalStateException until WorkManager is initialized. The first
			// test initializes it with an executor that runs each task on the thread that submits
			// it, and later tests reuse that instance, since WorkManager cannot be initialized
			// twice.
			WorkManager.getInstance(app);
		} catch (IllegalStateException notStarted) {
			// As the host would; the instance outlives the test.
			WorkManager.initialize(app, new Configuration.Builder().setExecutor(Runnable::run).build());
		}
		File photo = new File(app.getFilesDir(), "front.jpg");
		Files.write(photo.toPath(), PHOTO);
		ReportProvider.INSTANCE.setWpReport(new WPReport(Report.newObject(
				"{\"id\":7,\"processes\":[{\"id\":1,\"picturePath\":\"" + photo + "\"}]}")));
		environment(backend.start());
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	private static void environment(String baseUrl) {
		Environment environment = new Environment();
		environment.setBaseUrl(baseUrl);
		WPConfig.INSTANCE.setEnvironment(environment);
	}

	private Activity start(String uploadId, boolean canDoBackground) {
		// Builds the intent from an upload id and whether background upload is offered, with the
		// last flag false.
		return start(SaveActivity.Companion.getIntent(app, uploadId, canDoBackground, false));
	}

	private Activity start(Intent intent) {
		return Robolectric.buildActivity(SaveActivity.class, intent).setup().get();
	}

	/** Runs the main looper, while the upload's thread works, until done. */
	private static void runUntil(BooleanSupplier done) throws InterruptedException {
		// Polls up to 1000 rounds of 10 ms sleep plus 50 ms of looper time, about 10 s of real
		// time. The final assert fails the test if the condition never held.
		for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		assertTrue(done.getAsBoolean());
	}

	private static AlertDialog dialog() throws InterruptedException {
		// Failure shows up as a dialog once the upload thread has failed, so the test waits for
		// one to exist.
		runUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void assertSubmitted(Activity activity) throws Exception {
		runUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		// Besides the result code, the submitted result is stored in key-value under
		// W_ANDROID_P_REPORT_RESULT, read here through ShadowKeyvalue.
		assertEquals(WPReportActivity.RESULT_SUBMITTED, (int) ShadowKeyvalue.get("W_ANDROID_P_REPORT_RESULT"));
	}

	private void assertUploaded(String uploadId) {
		// The uploaded JSON is parsed back and must be report 7, and the uploaded photo must match
		// the 3 bytes written in setUp.
		assertEquals(7, Report.newObject(new String(backend.get("/reports/" + uploadId + "/report.json"))).getId());
		assertArrayEquals(PHOTO, backend.get("/reports/" + uploadId + "/front.jpg"));
	}

	@Test
	public void uploadSendsReportAndPicturesThenSubmits() throws Exception {
		Activity activity = start("u1", false);
		assertSubmitted(activity);
		assertUploaded("u1");
		assertEquals(100, ((ProgressBar) activity.findViewById(R.id.pb_photo_upload)).getProgress());
	}

	@Test
	public void withoutUploadIdFinishesAtOnce() throws Exception {
		// An intent with no upload id finishes during setup and still counts as submitted.
		Activity activity = start(new Intent(app, SaveActivity.class));
		assertTrue(activity.isFinishing());
		assertSubmitted(activity);
	}

	@Test
	public void failureShowsErrorAndRetrySendsAgain() throws Exception {
		// With the backend stopped, the first upload fails. The message must differ from the
		// offline one used for an unresolvable host.
		backend.stop();
		Activity activity = start("u2", false);
		AlertDialog dialog = dialog();
		assertNotEquals(app.getString(R.string.wprv_error_upload_offline), shadowOf(dialog).getMessage().toString());
		// A restarted backend gives its base URL again, and WPConfig is pointed at it before
		// retry, so the second attempt succeeds.
		environment(backend.start());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertSubmitted(activity);
		assertUploaded("u2");
	}

	@Test
	public void offlineShowsOfflineMessageAndCancels() throws Exception {
		// Names under .invalid never resolve, which leads to the offline message. Its negative
		// button ends the screen CANCELED.
		environment("http://backend.invalid");
		Activity activity = start("u3", false);
		AlertDialog dialog = dialog();
		assertEquals(app.getString(R.string.wprv_error_upload_offline), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runUntil(activity::isFinishing);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void backgroundButtonHandsFailedUploadToWorkManager() throws Exception {
		backend.stop();
		Activity activity = start("u4", true);
		// With background allowed, the negative button after a failure ends the screen as
		// submitted, though nothing has been uploaded yet.
		dialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		assertSubmitted(activity);
		// The host starts another report before the work runs; the work sends the one it was asked for.
		ReportProvider.INSTANCE.setWpReport(new WPReport(Report.newObject("{\"id\":8}")));
		environment(backend.start());
		// Polls until the photo arrives, then both files are checked against report 7, not against
		// the report with id 8.
		runUntil(() -> backend.get("/reports/u4/front.jpg") != null);
		assertUploaded("u4");
	}
}
