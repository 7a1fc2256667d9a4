/*
 * Tests the VIN scanners. VINBarCodeScannerActivity must decode a QR code from a synthetic camera
 * frame or take a direct result, and its VIN button hands over to VINScannerActivity.
 * WPOcrService.vinSetup must pick a VIN out of recognized text blocks. Each test runs in
 * landscape, with camera 0 registered as a back camera and CAMERA already granted.
 */
package com.talvivo.sdk.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Looper;
import android.widget.TextView;
import android.util.SparseArray;
import com.google.android.gms.internal.vision.zzac;
import com.google.android.gms.internal.vision.zzaj;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.talvivo.sdk.R;
import java.lang.reflect.Constructor;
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
	/**
	 * 17 characters with no I, O or Q, the form vinSetup accepts.
	 */
	private static final String VIN = "WVWZZZ1JZXW000001";
	// ShadowCamera's preview size.
	private static final int WIDTH = 640, HEIGHT = 480;
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void backCamera() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Registers camera id 0 as back-facing and grants CAMERA, so the scanner finds a back
		// camera and is not asked for permission.
		ShadowCamera.addCameraInfo(0, info);
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
	}

	private VINBarCodeScannerActivity barcodeScanner() {
		// Field id 42 is passed in and must come back as FIELD_ID in the result intent.
		return Robolectric.buildActivity(VINBarCodeScannerActivity.class,
				VINBarCodeScannerActivity.Companion.getIntent(app, 42L)).setup().get();
	}

	/** A preview frame (NV21) showing a QR code of text inside the scanner's viewfinder. */
	private static byte[] frameHolding(String text, Rect finder) throws Exception {
		// The code is a square whose side is the smaller of the finder's width and height, centred
		// on the finder.
		int size = Math.min(finder.width(), finder.height());
		BitMatrix code = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
		// An NV21 frame holds width·height luma bytes followed by half as many chroma bytes:
		// 640·480·3/2 = 460800. Only the luma plane is written, and the chroma bytes stay 0.
		byte[] frame = new byte[WIDTH * HEIGHT * 3 / 2];
		for (int y = 0; y < HEIGHT; y++) {
			for (int x = 0; x < WIDTH; x++) {
				// Maps a frame pixel to code coordinates, with the code's top-left at the finder's
				// centre minus size/2. Code modules become 0 (black), and everything else 255
				// (white).
				int cx = x - finder.centerX() + size / 2, cy = y - finder.centerY() + size / 2;
				boolean black = cx >= 0 && cy >= 0 && cx < size && cy < size && code.get(cx, cy);
				frame[y * WIDTH + x] = (byte) (black ? 0 : 255);
			}
		}
		return frame;
	}

	private static String dialogMessage() {
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void anEmptyScanShowsTheErrorAndTheScreenStays() {
		VINBarCodeScannerActivity activity = barcodeScanner();
		// An empty decoded text shows the "VIN not found" dialog and leaves the screen open.
		activity.handleResult(new Result("", null, null, BarcodeFormat.QR_CODE));
		assertEquals(activity.getString(R.string.wprv_vin_not_found), dialogMessage());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void aBarcodeInACameraFrameEndsAsTheResult() throws Exception {
		VINBarCodeScannerActivity activity = barcodeScanner();
		ZXingScannerView view = activity.layout.qrScannerView;
		// The camera opens on the scanner's own thread, then the viewfinder is laid out on the main thread.
		for (int i = 0; i < 100 && view.getFramingRectInPreview(WIDTH, HEIGHT) == null; i++) {
			// Polls up to 100 times, every 20 ms, idling the main looper until the viewfinder
			// rectangle exists.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}

		// The frame goes straight to onPreviewFrame. Idling then delivers the decoded result to
		// the main thread, where the screen finishes with it.
		view.onPreviewFrame(frameHolding(VIN, view.getFramingRectInPreview(WIDTH, HEIGHT)), Camera.open());
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(VIN, result.getStringExtra(VINBarCodeScannerActivity.RESULT));
		assertEquals(42L, result.getLongExtra(VINBarCodeScannerActivity.FIELD_ID, -1));
	}

	@Test
	public void theVinButtonOpensTheTextScannerWhichSaysWhenTheRecognizerIsMissing() {
		VINBarCodeScannerActivity barcode = barcodeScanner();
		// The VIN button starts the text scanner with FLAG_ACTIVITY_FORWARD_RESULT and finishes
		// the barcode screen. The text scanner's result therefore goes to whoever started the
		// barcode scanner.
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

	/** The text recognizer's detections: a block of lines, as play-services-vision builds it. */
	private static String vinIn(String... lines) throws Exception {
		// TextBlock's SparseArray constructor is not public, so it is opened by reflection. Each
		// line becomes one entry keyed by its position, and all lines go in a single block at key
		// 0.
		Constructor<TextBlock> block = TextBlock.class.getDeclaredConstructor(SparseArray.class);
		block.setAccessible(true);
		SparseArray<zzac> read = new SparseArray<>();
		for (int l = 0; l < lines.length; l++) {
			read.put(l, new zzac(new zzaj[0], null, null, null, lines[l], 1f, "und", 0, false, 0, 0));
		}
		SparseArray<TextBlock> blocks = new SparseArray<>();
		blocks.put(0, block.newInstance(read));
		// Wraps the block in Detections with empty frame metadata and passes it to vinSetup, which
		// returns the VIN it finds, or "".
		return new WPOcrService().vinSetup(new Detector.Detections<>(blocks, new Frame.Metadata(), true));
	}

	@Test
	public void vinSetupFindsAVinInTheText() throws Exception {
		// The VIN is found inside a line with other words. Lower-case input comes back upper-case.
		assertEquals("WVWZZZ1JZXW000001", vinIn("Model GOLF", "VIN: WVWZZZ1JZXW000001 2019"));
		assertEquals("WVWZZZ1JZXW000001", vinIn("vin:wvwzzz1jzxw000001"));
		// A VIN read in pieces on one line.
		assertEquals("VF1RFB00X56789012", vinIn("VF1 RFB00 X56789012"));
		// I, O and Q are never in a VIN; 17 characters exactly.
		assertEquals("", vinIn("WVWZZZ1JZXWOOOOO1", "WVWZZZ1JZXW00001", "WVWZZZ1JZXW0000012"));
		assertEquals("", vinIn());
	}
}
