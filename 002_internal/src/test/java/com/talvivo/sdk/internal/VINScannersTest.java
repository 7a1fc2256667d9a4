package com.talvivo.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.talvivo.sdk.R;
import me.dm7.barcodescanner.zxing.ZXingScannerView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class VINScannersTest {
	private static final String VIN = "WVWZZZ1JZXW000001";
	// ShadowCamera's preview size.
	private static final int WIDTH = 640, HEIGHT = 480;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void backCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, info);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
	}

	private VINBarCodeScannerActivity barcodeScanner() {
		return Robolectric.buildActivity(VINBarCodeScannerActivity.class,
				VINBarCodeScannerActivity.Companion.getIntent(app, 42L)).setup().get();
	}

	/** A preview frame (NV21) showing a QR code of text inside the scanner's viewfinder. */
	private static byte[] frameHolding(String text, Rect finder) throws Exception {
		int size = Math.min(finder.width(), finder.height());
		BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				int cx = x - finder.centerX() + size / 2, cy = y - finder.centerY() + size / 2;
				boolean black = cx >= 0 && cy >= 0 && cx < size && cy < size && code.get(cx, cy);
				frame[y * WIDTH + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}

	private static String dialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void aBarcodeInACameraFrameEndsAsTheResult() throws Exception {
		VINBarCodeScannerActivity activity = barcodeScanner();
		ZXingScannerView view = activity.layout.qrScannerView;
		// The camera opens on the scanner's own thread, then the viewfinder is laid out on the main thread.
		for (int i = 0; i < 100 && view.getFramingRectInPreview(WIDTH, HEIGHT) == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		view.onPreviewFrame(frameHolding(VIN, view.getFramingRectInPreview(WIDTH, HEIGHT)), Camera.open());
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(VIN, shadowOf(activity).getResultIntent().getStringExtra(VINBarCodeScannerActivity.RESULT));
		assertEquals(42L, shadowOf(activity).getResultIntent().getLongExtra(VINBarCodeScannerActivity.FIELD_ID, -1));
	}

	@Test
	public void anEmptyScanShowsTheErrorAndStays() {
		VINBarCodeScannerActivity activity = barcodeScanner();
		activity.handleResult(new com.google.zxing.Result("", null, null, BarcodeFormat.QR_CODE));

		assertEquals(activity.getString(R.string.wprv_vin_not_found), dialogMessage());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aCameraRefusedForGoodFinishesSaying() {
		shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
		VINBarCodeScannerActivity activity = barcodeScanner();
		String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		activity.onRequestPermissionsResult(4584, asked, new int[] {PackageManager.PERMISSION_DENIED});

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("CAMERA_PERMISSION_NOT_GIVEN", false));
	}

	@Test
	public void theVinButtonOpensTheTextScannerWhichSaysWhenTheRecognizerIsMissing() {
		VINBarCodeScannerActivity barcode = barcodeScanner();
		barcode.layout.butVin.performClick();
		Intent intent = shadowOf(barcode).getNextStartedActivity();
		assertTrue(barcode.isFinishing());
		assertEquals(Intent.FLAG_ACTIVITY_FORWARD_RESULT, intent.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT);

		VINScannerActivity activity = Robolectric.buildActivity(VINScannerActivity.class, intent).setup().get();
		activity.layout.butTakePhoto.performClick();
		shadowOf(Looper.getMainLooper()).idle();

		// Play services' text recognizer is not operational under Robolectric.
		assertEquals(activity.getString(R.string.wprv_vin_recognizer_unavailable), dialogMessage());
		assertFalse(activity.isFinishing());
	}
}
