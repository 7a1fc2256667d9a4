/*
 * Drives the SDK's whole flow under Robolectric, from WPReportActivity through annotation and
 * upload, and prints what each screen shows. WPReportActivity starts each next screen for result,
 * but Robolectric only records that intent. So the test builds the recorded activity, plays the
 * user on it, and hands its result code back to the host with receiveResult, in the order the host
 * started them. Work posted to the main looper runs only when the test idles it. Waits that depend
 * on other threads poll with sleeps in between.
 */
package com.talvivo.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.startup.AppInitializer;
import androidx.work.WorkManagerInitializer;
import backend.Backend;
import com.talvivo.sdk.internal.NoteSurfaceView;
import com.talvivo.sdk.internal.SaveActivity;
import com.talvivo.sdk.internal.damage_annotation.DamageTypeSelectionDialog;
import com.talvivo.sdk.internal.damage_annotation.PhotoDamageAnnotationActivity;
import config.Environment;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's example: a host app that starts the SDK under Robolectric. It starts the backend
 * stand-in, writes a photo, hands WPReportActivity a report of one process with that photo, plays
 * the user (an annotation drawn on the photo, a type chosen) and prints what the screens show.
 * Run: mvn -B -q test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
	@Test
	public void run() throws Exception {
		Backend backend = new Backend();
		Environment environment = new Environment();
		environment.setBaseUrl(backend.start());
		// WPConfig is given the environment, and WorkManager is initialized, before any SDK screen
		// is built.
		WPConfig.INSTANCE.setEnvironment(environment);
		// As on a device at the app's start: work-runtime's startup provider initializes WorkManager.
		AppInitializer.getInstance(RuntimeEnvironment.getApplication()).initializeComponent(WorkManagerInitializer.class);

		// Writes a 400x300 light-grey JPEG with a blue rectangle into the app's files directory.
		// Its path becomes the picturePath of the report's only process, which allows up to 3
		// pictures.
		File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "front.jpg");
		BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.LIGHT_GRAY);
		g.fillRect(0, 0, 400, 300);
		g.setColor(Color.BLUE);
		g.fillRect(60, 120, 280, 100);
		ImageIO.write(image, "jpg", photo);
		String json = "{\"id\":42,\"isDropin\":true,\"processes\":[{\"id\":1,\"name\":\"front\",\"picturePath\":\""
				+ photo.getPath() + "\",\"isPictureAllowed\":true,\"maxPicturesCount\":3}]}";

		Intent intent = WPReportActivity.getIntent(RuntimeEnvironment.getApplication(), json);
		Activity host = Robolectric.buildActivity(WPReportActivity.class, intent).setup().get();
		ShadowActivity start = shadowOf(host);

		// The host's first recorded start-for-result is the annotation screen, built here from
		// that same intent so it gets the host's extras.
		Intent next = start.getNextStartedActivityForResult().intent;
		ActivityController<PhotoDamageAnnotationActivity> screen =
				Robolectric.buildActivity(PhotoDamageAnnotationActivity.class, next).setup();
		PhotoDamageAnnotationActivity annotation = screen.get();
		NoteSurfaceView view = annotation.mLayout.imageResult;
		// Robolectric does not create the surface by itself, so the surface callbacks are invoked
		// by hand with the view's own width and height.
		view.surfaceCreated(view.getHolder());
		view.surfaceChanged(view.getHolder(), 0, view.getWidth(), view.getHeight());
		// mBitmap is read by reflection. The loop polls up to 100 times, idling the looper and
		// sleeping 50 ms each time, which is about 5 s. If the bitmap is still null after that,
		// the casts below fail with a NullPointerException.
		Field loaded = NoteSurfaceView.class.getDeclaredField("mBitmap");
		loaded.setAccessible(true);
		for (int i = 0; i < 100 && loaded.get(view) == null; i++) {
			idle();
			Thread.sleep(50);
		}
		Bitmap bitmap = (Bitmap) loaded.get(view);
		System.out.println("Annotation screen: photo " + bitmap.getWidth() + "x" + bitmap.getHeight() + ", hint \""
				+ ((TextView) annotation.mLayout.tvHint.getCurrentView()).getText() + "\"");

		// Three events sharing downTime t, 50 ms apart, draw one stroke: down at (100,100), move
		// to (150,175), up at (200,250).
		long t = SystemClock.uptimeMillis();
		float[][] stroke = {{100, 100}, {150, 175}, {200, 250}};
		int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
		for (int i = 0; i < 3; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], stroke[i][0], stroke[i][1], 0));
		}
		// Idling lets the posted fragment transaction commit, so findFragmentByTag can find the
		// "select_type" dialog.
		idle();
		DamageTypeSelectionDialog types =
				(DamageTypeSelectionDialog) annotation.getSupportFragmentManager().findFragmentByTag("select_type");
		RecyclerView list = types.layout.recyclerView;
		// The list has no window layout pass, so measuring and laying it out by hand in 400x1000
		// creates the view holders. Position 2 is the third damage type.
		list.measure(0, 0);
		list.layout(0, 0, 400, 1000);
		View type = list.findViewHolderForAdapterPosition(2).itemView;
		System.out.println("Damage types: " + list.getAdapter().getItemCount() + ", chosen \"" + text(type).trim() + "\"");
		type.performClick();
		idle();
		// Choosing a type brings up the detail dialog; the comment is typed in and validated
		// before the menu is read.
		annotation.damageDetailDialog.layout.editAnnotationComment.setText("scratch on the door");
		annotation.damageDetailDialog.layout.butAnnotationValidate.performClick();
		idle();
		System.out.println("Annotations menu: " + text(annotation.mLayout.slidingMenuButtonContainer).trim());
		annotation.mLayout.butFinishAnnotations.performClick();
		// Passing the annotation screen's result code back makes the host start its next screen,
		// which is read on the next line.
		start.receiveResult(next, shadowOf(annotation).getResultCode(), null);

		next = start.getNextStartedActivityForResult().intent;
		SaveActivity save = Robolectric.buildActivity(SaveActivity.class, next).setup().get();
		// The upload works off the main thread. Each of up to 100 rounds sleeps 10 ms and advances
		// the main looper by 50 ms, until SaveActivity is finishing.
		for (int i = 0; i < 100 && !save.isFinishing(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		System.out.println("Upload screen: progress " + ((ProgressBar) save.findViewById(R.id.pb_photo_upload)).getProgress()
				+ "%, check mark " + (save.findViewById(R.id.img_check).getVisibility() == View.VISIBLE ? "shown" : "hidden"));
		start.receiveResult(next, shadowOf(save).getResultCode(), null);

		System.out.println("WPReportActivity result: " + (start.getResultCode() == WPReportActivity.RESULT_SUBMITTED
				? "RESULT_SUBMITTED" : String.valueOf(start.getResultCode())));
		// The files are stored under reports/42/, where 42 is the report id from the JSON.
		// backend.get returns the bytes stored at a path.
		System.out.println("Backend holds reports/42/report.json (" + backend.get("/reports/42/report.json").length
				+ " bytes) and reports/42/front.jpg (" + backend.get("/reports/42/front.jpg").length + " bytes)");
		backend.stop();
	}

	/**
	 * Runs every task queued on the main looper that is due now, without moving its clock.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The texts a view shows, in order. */
	private static String text(View view) {
		// A TextView contributes its text plus a space, so neighbouring texts stay apart; callers
		// trim the trailing space.
		if (view instanceof TextView) return ((TextView) view).getText() + " ";
		StringBuilder texts = new StringBuilder();
		// A group contributes its children's texts depth-first, in child order. Any other view
		// contributes an empty string.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.append(text(((ViewGroup) view).getChildAt(i)));
		}
		return texts.toString();
	}
}
