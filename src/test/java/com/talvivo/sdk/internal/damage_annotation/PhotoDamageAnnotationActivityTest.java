/*
 * Robolectric tests of the screen where damages are drawn as ovals on a process's photo. open
 * writes a real 300x400 JPEG, builds a report that points at it and launches the activity. show
 * then drives the surface callbacks by hand and waits for the photo bitmap to load. drag sends a
 * down, two moves and an up to the photo's view, and chooseType picks a row in the damage-type
 * dialog, which then opens a detail dialog. The tests read the stored damages back from the
 * report, the menu, the dialogs and the numbers drawn on the ovals.
 */
package com.talvivo.sdk.internal.damage_annotation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.talvivo.sdk.R;
import com.talvivo.sdk.databinding.WprvDamageDetailDialogBinding;
import com.talvivo.sdk.internal.NoteSurfaceView;
import com.talvivo.sdk.internal.ReportProvider;
import com.talvivo.sdk.internal.models.NoteSurfaceTransform;
import com.talvivo.sdk.internal.models.WPReport;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import report.Process;
import report.ProcessInfosDamages;
import report.Report;
import report.Struct;

@RunWith(RobolectricTestRunner.class)
public class PhotoDamageAnnotationActivityTest {
	/**
	 * The report that open built; the screen writes damages into it.
	 */
	Struct report;
	PhotoDamageAnnotationActivity activity;
	NoteSurfaceView view;
	/**
	 * Kept so tests can recreate the activity and then call show again.
	 */
	ActivityController<PhotoDamageAnnotationActivity> screen;
	/** The damage that the screen opens on, if any. */
	Integer clicked;

	/** Opens the screen on the photo of a process, a real 300x400 JPEG, and waits until it shows. */
	void open(String flags, String process) throws Exception {
		// The image is all black but a real JPEG, so the screen can decode it and get its 300 by
		// 400 size.
		File jpeg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.jpg");
		ImageIO.write(new BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
		// flags go in at the top of the report and process at the end of its single process, so
		// process must begin with a comma.
		report = Report.newObject("{" + flags + "\"processes\":[{\"picturePath\":\"" + jpeg.getPath()
				+ "\",\"isPictureAllowed\":true,\"maxPicturesCount\":3" + process + "}]}");
		ReportProvider.INSTANCE.setWpReport(new WPReport(report));
		// clicked is the intent's last argument; null opens the screen on no damage.
		Intent intent = PhotoDamageAnnotationActivity.Factory.getIntent(RuntimeEnvironment.getApplication(), 0, 11, 0, null, clicked);
		screen = Robolectric.buildActivity(PhotoDamageAnnotationActivity.class, intent).setup();
		show();
	}

	void show() throws Exception {
		activity = screen.get();
		view = activity.mLayout.imageResult;
		// The surface callbacks are called directly so the view starts loading the photo.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		// mBitmap is private, so it is read by reflection; the loop idles the main looper and
		// sleeps 50 ms up to 100 times, about five seconds, and the width check fails if the
		// bitmap never appears.
		Field bitmap = NoteSurfaceView.class.getDeclaredField("mBitmap");
		bitmap.setAccessible(true);
		for (int i = 0; i < 100 && bitmap.get(view) == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		assertEquals(300, ((Bitmap) bitmap.get(view)).getWidth());
	}

	void drag(float x0, float y0, float x1, float y1) {
		long t = SystemClock.uptimeMillis();
		// All events share one down time and are 50 ms apart; the midpoint move gives the view an
		// intermediate position before the end.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	void chooseType(int type) {
		DamageTypeSelectionDialog types = (DamageTypeSelectionDialog) activity.getSupportFragmentManager().findFragmentByTag("select_type");
		RecyclerView list = types.layout.recyclerView;
		// Laying out the list creates the view holders that findViewHolderForAdapterPosition
		// needs.
		list.measure(0, 0);
		list.layout(0, 0, 400, 1000);
		list.findViewHolderForAdapterPosition(type).itemView.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	void annotate(String process) throws Exception {
		// Draws an oval from (100, 100) to (200, 250), which is 100 by 150 screen pixels, and
		// picks type 2.
		open("\"isDropin\":true,", process);
		drag(100, 100, 200, 250);
		chooseType(2);
	}

	@Test
	public void ovalDrawnOnThePhotoIsStoredWithItsTypeCommentAndRectangle() throws Exception {
		annotate("");

		DamageDetailDialog detail = activity.damageDetailDialog;
		detail.layout.editAnnotationComment.setText("door scratch");
		// Validating the detail with a comment stores the damage with that comment.
		detail.layout.butAnnotationValidate.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Process process = report.getProcess(0);
		assertEquals(1, process.countInfosDamages());
		ProcessInfosDamages damage = process.getInfosDamages(0);
		assertEquals(2, damage.getChoice());
		assertEquals("door scratch", damage.getDescription());
		// The photo fills the view's height: one screen pixel is 400 / height pixels of the photo.
		float ratio = 400f / view.getHeight();
		// For example, a view 800 pixels high gives a ratio of 0.5, so the oval is stored as about
		// 50 by 75 photo pixels; the tolerance is one pixel.
		assertEquals(100 * ratio, damage.getWidth(), 1);
		assertEquals(150 * ratio, damage.getHeight(), 1);
		// The damage's menu row shows its index, counted from 1.
		TextView index = activity.mLayout.slidingMenuButtonContainer.getChildAt(0).findViewById(R.id.tv_index);
		assertEquals("1", index.getText().toString());

		// Finish returns RESULT_OK and closes the screen.
		activity.mLayout.butFinishAnnotations.performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertTrue(activity.isFinishing());
	}

	/** The numbers that the photo's view draws on its ovals. */
	List<String> drawnNumbers() {
		List<String> texts = new ArrayList<>();
		// The canvas records each drawText string instead of drawing it, in the order the view
		// draws them.
		view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)) {
			@Override public void drawText(String text, float x, float y, Paint paint) { texts.add(text); }
		});
		return texts;
	}

	@Test
	public void ovalsAreNumberedAsTheMenuRowsAndTheOpenMenuSettles() throws Exception {
		annotate("");
		activity.damageDetailDialog.layout.butAnnotationValidate.performClick();
		// A second oval below the first, with type 1.
		drag(100, 300, 200, 380);
		chooseType(1);
		activity.damageDetailDialog.layout.butAnnotationValidate.performClick();
		assertEquals(Arrays.asList("1", "2"), drawnNumbers());

		int[] layouts = {0};
		// Counts global layouts of the menu and fails once there are more than 20, so a menu that
		// keeps laying itself out stops the test instead of letting idle run on.
		activity.mLayout.slidingMenuButtonContainer.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
			if (++layouts[0] > 20) throw new AssertionError("the open menu lays out without end");
		});
		activity.mLayout.butAnnotationMenu.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.mLayout.containerSlidingMenu.getVisibility());

		// Removing the first damage through its row, trash and confirmation leaves one, and the
		// remaining oval is drawn as 1.
		activity.mLayout.slidingMenuButtonContainer.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.damageDetailDialog.layout.butTrash.performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, report.getProcess(0).countInfosDamages());
		assertEquals(Arrays.asList("1"), drawnNumbers());
	}

	@Test
	public void draggedOvalStaysInsideThePhotoAndIsStored() throws Exception {
		annotate("");
		activity.damageDetailDialog.layout.butAnnotationValidate.performClick();
		// Pressing at (150, 175), the oval's centre, and dragging far past the view moves the
		// oval, and its right and bottom edges are held at the photo's 300 and 400.
		drag(150, 175, 1000, 2000);
		ProcessInfosDamages damage = report.getProcess(0).getInfosDamages(0);
		assertEquals(300, damage.getLeft() + damage.getWidth(), 0.5);
		assertEquals(400, damage.getTop() + damage.getHeight(), 0.5);
	}

	@Test
	public void damageLackingMandatoryPicturesAsksForThemAndGoesWithoutThem() throws Exception {
		// With camera permission granted, choosing a type on a process that requires one picture
		// starts the extra-photo screen for a result.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		annotate(",\"mandatoryPicturesCount\":1");
		Intent photos = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(DamageAdditionalPhotoActivity.class.getName(), photos.getComponent().getClassName());
		// The damage is stored while the photos are taken, and a cancelled result removes it.
		assertEquals(1, report.getProcess(0).countInfosDamages());
		shadowOf(activity).receiveResult(photos, Activity.RESULT_CANCELED, null);
		assertEquals(0, report.getProcess(0).countInfosDamages());
	}

	@Test
	public void closingTheDamageItOpenedOnClosesTheScreen() throws Exception {
		// Opens the screen on damage 0, an existing damage of type 1.
		clicked = 0;
		open("\"isDropin\":true,", ",\"infosDamages\":[{\"choice\":1,\"width\":50,\"height\":50}]");
		// A rotation keeps the screen open.
		PhotoDamageAnnotationActivity rotated = activity;
		// recreate replaces the activity, and show binds activity and view to the new instance.
		screen.recreate();
		show();
		assertFalse(rotated.isFinishing());
		// Validating the damage the screen was opened on finishes the screen.
		activity.damageDetailDialog.layout.butAnnotationValidate.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void historyDamageOpensReadOnly() throws Exception {
		// On a history report the existing damage opens from its menu row with no trash and its
		// comment disabled; type 1 is titled Dent.
		open("\"isHistory\":true,", ",\"infosDamages\":[{\"choice\":1,\"width\":50,\"height\":50}]");
		activity.mLayout.slidingMenuButtonContainer.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		WprvDamageDetailDialogBinding detail = activity.damageDetailDialog.layout;
		assertEquals(View.GONE, detail.butTrash.getVisibility());
		assertFalse(detail.editAnnotationComment.isEnabled());
		assertEquals("Dent", detail.tvAnnotationTitle.getText().toString());
	}

	@Test
	public void zoomAndPanSurviveRecreation() throws Exception {
		open("\"isDropin\":true,", "");
		// Zooms by 2 around (0, 0), pans 30 pixels left, and keeps the resulting transform.
		view.onScale(2, 0, 0);
		view.translateBy(-30, 0);
		NoteSurfaceTransform zoomed = view.getTransform();
		// The damage types are asked for when the screen is re-created: they close.
		drag(100, 100, 200, 250);
		// After recreation the type dialog is gone, while the scale and the horizontal pan match
		// those from before.
		screen.recreate();
		show();
		assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("select_type"));
		assertEquals(2, view.getTransform().scale, 0.01);
		assertEquals(zoomed.translateX, view.getTransform().translateX, 0.001);
	}

	@Test
	public void screenClosesWithNoReportOrAnInvalidOne() {
		// Both a missing report and an empty one make the screen finish during create.
		for (WPReport none : new WPReport[] {null, new WPReport(Report.newObject("{}"))}) {
			ReportProvider.INSTANCE.setWpReport(none);
			Intent intent = PhotoDamageAnnotationActivity.Factory.getIntent(RuntimeEnvironment.getApplication(), 0, 11, 0, null, null);
			screen = Robolectric.buildActivity(PhotoDamageAnnotationActivity.class, intent).create();
			assertTrue(screen.get().isFinishing());
			// Each activity is destroyed before the next case builds a new one.
			screen.destroy();
		}
	}
}
