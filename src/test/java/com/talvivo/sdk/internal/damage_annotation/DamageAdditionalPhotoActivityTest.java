/*
 * Robolectric tests of the screen that takes extra photos of one damage. Each test builds a report
 * whose first process holds a single damage with a chosen number of existing pictures. open writes
 * those pictures as small files, publishes the report through the shared provider and launches the
 * activity on a slot. The tests then press views with click, which drains the main looper, and
 * read results back from the same report object through damage. The process and others fragments
 * must be set before open, because they are spliced into the report's JSON.
 */
package com.talvivo.sdk.internal.damage_annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.hardware.Camera;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.talvivo.sdk.R;
import com.talvivo.sdk.internal.FocusRectView;
import com.talvivo.sdk.internal.ReportProvider;
import com.talvivo.sdk.internal.models.WPReport;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import report.ProcessInfosDamages;
import report.Report;
import report.Struct;

@RunWith(RobolectricTestRunner.class)
public class DamageAdditionalPhotoActivityTest {
	/**
	 * The report last built by open; the screen writes into damage 0 of its process 0.
	 */
	Struct report;
	DamageAdditionalPhotoActivity activity;
	/** More fields of the process, and more processes. */
	String process = "", others = "";

	/** The device's back camera. */
	@Before
	public void camera() {
		// Registers camera id 0 as facing back on the shadow camera, so the screen has a back
		// camera to open.
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
	}

	/** Opens the screen at slot on the damage of a process that takes min to max pictures; the damage has pictures already. */
	DamageAdditionalPhotoViewModel open(int min, int max, int pictures, int slot) throws Exception {
		// Each existing picture is a real file holding the bytes 1, 2, 3, so a test can tell an
		// untouched picture (length 3) from a rewritten one; paths joins the files as quoted JSON
		// strings separated by commas.
		StringBuilder paths = new StringBuilder();
		for (int i = 0; i < pictures; i++) {
			File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "old" + i + ".jpg");
			Files.write(file.toPath(), new byte[] {1, 2, 3});
			paths.append(i > 0 ? "," : "").append('"').append(file.getPath()).append('"');
		}
		// process goes at the start of the first process object and others after it, so others
		// must begin with a comma; min and max become mandatoryPicturesCount and maxPicturesCount.
		report = Report.newObject("{\"isDropin\":true,\"processes\":[{" + process + "\"maxPicturesCount\":" + max
				+ ",\"mandatoryPicturesCount\":" + min + ",\"infosDamages\":[{\"pictures\":[" + paths + "]}]}" + others + "]}");
		ReportProvider.INSTANCE.setWpReport(new WPReport(report));
		// The intent's last argument is the slot; setup takes the activity through create, start
		// and resume.
		activity = Robolectric.buildActivity(DamageAdditionalPhotoActivity.class,
				DamageAdditionalPhotoActivity.Factory.getIntent(RuntimeEnvironment.getApplication(), 0, 0, slot)).setup().get();
		return activity.viewModel;
	}

	void click(View view) {
		// Idling the main looper runs whatever the click posted before the test checks the result.
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	ProcessInfosDamages damage() {
		return report.getProcess(0).getInfosDamages(0);
	}

	@Test
	public void picturesTakenOnTheScreenAreStoredOnTheDamageUntilItsMaximum() throws Exception {
		// The first slot is framed on the photo of process 7.
		process = "\"firstAdditionalProcess\":7,";
		others = ",{\"processId\":7,\"picturePath\":\"front.jpg\"}";
		// One picture required, two allowed, none present yet, opening on slot 0.
		open(1, 2, 0, 0);
		assertEquals("1/2", activity.layout.tvIndexTotal.getText().toString());
		assertEquals(View.GONE, activity.layout.butFinish.getVisibility());
		assertEquals(View.VISIBLE, activity.layout.activityDamageAdditionnalCalqueImg.getVisibility());

		// After the first shot the minimum of one is met, so finish appears; the overlay belongs
		// to the first slot only, so it becomes invisible on the second.
		click(activity.layout.butTakePhoto);
		assertEquals(1, damage().count());
		assertTrue(new File(damage().getPicturePath(0)).isFile());
		assertEquals("2/2", activity.layout.tvIndexTotal.getText().toString());
		assertEquals(View.VISIBLE, activity.layout.butFinish.getVisibility());
		assertEquals(View.INVISIBLE, activity.layout.activityDamageAdditionnalCalqueImg.getVisibility());
		assertFalse(activity.isFinishing());

		// The second shot reaches the maximum of two, which ends the screen with RESULT_OK without
		// pressing finish.
		click(activity.layout.butTakePhoto);
		assertEquals(2, damage().count());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
	}

	@Test
	public void leavingWithFewerPicturesThanTheMinimumCancels() throws Exception {
		// Two required, one present, opened on slot 1: finishing with one picture gives
		// RESULT_CANCELED.
		open(2, 3, 1, 1);
		click(activity.layout.butFinish);
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutReportTheScreenClosesAtOnce() {
		ReportProvider.INSTANCE.setWpReport(null);
		// No intent is given: with no report the activity is already finishing after setup, and
		// destroy is then run on it.
		activity = Robolectric.buildActivity(DamageAdditionalPhotoActivity.class).setup().destroy().get();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aSlotWithAPictureIsViewedAndRetakeRewritesThatSlot() throws Exception {
		// Slot 0 already holds a picture, so the screen opens in VIEWER rather than SHOOT.
		DamageAdditionalPhotoViewModel model = open(0, 3, 2, 0);
		assertEquals(DamageAdditionalPhotoViewModel.State.VIEWER, model.state.getValue());
		assertEquals(View.VISIBLE, activity.layout.containerRetake.getVisibility());

		click(activity.layout.containerRetake);
		assertEquals(DamageAdditionalPhotoViewModel.State.SHOOT, model.state.getValue());
		// A retake replaces the picture at slot 0 instead of adding one: the count stays at 2,
		// slot 0 no longer holds the three bytes from open (the test expects it empty), slot 1
		// keeps them, and the screen returns to viewing slot 0.
		click(activity.layout.butTakePhoto);
		assertEquals(2, damage().count());
		assertEquals(0, new File(damage().getPicturePath(0)).length());
		assertEquals(3, new File(damage().getPicturePath(1)).length());
		assertEquals(DamageAdditionalPhotoViewModel.State.VIEWER, model.state.getValue());
		assertEquals(Integer.valueOf(0), model.curIndex.getValue());
	}

	@Test
	public void aRetakeThatCannotBeWrittenShowsTheError() throws Exception {
		DamageAdditionalPhotoViewModel model = open(0, 3, 1, 0);
		// Replacing the picture file with a directory of the same path makes writing the retake
		// fail, and the view model reports the IOException through getExceptions.
		File picture = new File(damage().getPicturePath(0));
		picture.delete();
		picture.mkdir();
		click(activity.layout.containerRetake);
		click(activity.layout.butTakePhoto);
		assertTrue(model.getExceptions().getValue() instanceof IOException);
	}

	@Test
	public void aTapWhileTheLastMarkerFadesShowsItsOwn() {
		// The view is tested alone: a first rect is set and given its result, then a second rect
		// is set while the first is still shown.
		FocusRectView focus = new FocusRectView(RuntimeEnvironment.getApplication());
		RectF first = new RectF(0, 0, 10, 10), second = new RectF(50, 50, 60, 60);
		focus.setFocusRect(first);
		focus.setFocusResult(first, false);
		focus.setFocusRect(second);
		int[] circles = {0};
		// The canvas draws nothing and only counts drawCircle calls; three are expected for the
		// two markers together.
		focus.onDraw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)) {
			@Override public void drawCircle(float x, float y, float r, Paint paint) { circles[0]++; }
		});
		assertEquals(3, circles[0]);
	}

	@Test
	public void theOtherTwoSlotsShowInARing() throws Exception {
		// The other photos are the next slots round the ring: for slot 1 of 3 they are slots
		// (1+1)%3 = 2 and (1+2)%3 = 0, and for slot 2 they are 0 and 1.
		DamageAdditionalPhotoViewModel model = open(0, 3, 3, 1);
		assertEquals(damage().getPicturePath(2), model.otherPhoto1.getValue());
		assertEquals(damage().getPicturePath(0), model.otherPhoto2.getValue());
		model = open(0, 3, 3, 2);
		assertEquals(damage().getPicturePath(0), model.otherPhoto1.getValue());
		assertEquals(damage().getPicturePath(1), model.otherPhoto2.getValue());
	}

	@Test
	public void flashCyclesAndIsRememberedAndATapShowsTheBrightnessWhoseStepsSetTheExposure() throws Exception {
		open(0, 3, 0, 0);
		// Flash starts on auto and one click sets it on; three more clicks bring it back to on, so
		// the icon cycles through three modes.
		assertEquals(R.drawable.wprv_ic_flash_auto, shadowOf(activity.layout.butFlash.getDrawable()).getCreatedFromResId());
		click(activity.layout.butFlash);
		assertEquals(R.drawable.wprv_ic_flash_on, shadowOf(activity.layout.butFlash.getDrawable()).getCreatedFromResId());
		click(activity.layout.butFlash);
		click(activity.layout.butFlash);
		click(activity.layout.butFlash);
		assertEquals(R.drawable.wprv_ic_flash_on, shadowOf(activity.layout.butFlash.getDrawable()).getCreatedFromResId());

		// A new screen on a new report still starts with flash on, mode 1, so the choice outlives
		// the activity.
		activity.finish();
		DamageAdditionalPhotoViewModel model = open(0, 3, 0, 0);
		assertEquals(Integer.valueOf(1), model.flashMode.getValue().first);
		assertEquals(R.drawable.wprv_ic_flash_on, shadowOf(activity.layout.butFlash.getDrawable()).getCreatedFromResId());

		long t = SystemClock.uptimeMillis();
		// A touch down on the preview shows the brightness bar at its midpoint, 50, and the plus
		// button raises it by 10.
		activity.layout.cameraPreview.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		assertEquals(View.VISIBLE, activity.layout.brightnessBarContainer.getVisibility());
		assertEquals(50, activity.layout.brightnessBar.getProgress());
		click(activity.layout.butBrightnessPlus);
		assertEquals(60, activity.layout.brightnessBar.getProgress());
		// The camera's exposure runs from -6 to 6: 60 sets it to +1, which reads back as 58.
		assertEquals(58, model.getBrightness());
	}
}
