package com.talvivo.sdk.internal;

import static org.junit.Assert.assertEquals;

import android.util.SparseArray;
import com.google.android.gms.internal.vision.zzac;
import com.google.android.gms.internal.vision.zzaj;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.text.TextBlock;
import java.lang.reflect.Constructor;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WPOcrServiceTest {
	private final WPOcrService service = new WPOcrService();

	/** The recognizer's detections: one text block per array of lines, as play-services-vision builds them. */
	private static Detector.Detections<TextBlock> detections(String[]... blocks) throws Exception {
		Constructor<TextBlock> constructor = TextBlock.class.getDeclaredConstructor(SparseArray.class);
		constructor.setAccessible(true);
		SparseArray<TextBlock> items = new SparseArray<>();
		for (int b = 0; b < blocks.length; b++) {
			SparseArray<zzac> lines = new SparseArray<>();
			for (int l = 0; l < blocks[b].length; l++) {
				lines.put(l, new zzac(new zzaj[0], null, null, null, blocks[b][l], 1f, "und", 0, false, 0, 0));
			}
			items.put(b, constructor.newInstance(lines));
		}
		return new Detector.Detections<>(items, new Frame.Metadata(), true);
	}

	private String vin(String... lines) throws Exception {
		return service.vinSetup(detections(new String[] {"REGISTRATION"}, lines));
	}

	@Test
	public void findsTheVinInTheDetectedText() throws Exception {
		assertEquals("WVWZZZ1JZXW000001", vin("Model GOLF", "VIN: WVWZZZ1JZXW000001 2019"));
		assertEquals("WVWZZZ1JZXW000001", vin("vin:wvwzzz1jzxw000001"));
		// A VIN read in pieces on one line.
		assertEquals("VF1RFB00X56789012", vin("VF1 RFB00 X56789012"));
	}

	@Test
	public void rejectsTextThatIsNotAVin() throws Exception {
		// I, O and Q are never in a VIN.
		assertEquals("", vin("WVWZZZ1JZXWOOOOO1"));
		assertEquals("", vin("WVWZZZ1JZXW00001"));
		assertEquals("", vin("WVWZZZ1JZXW0000012"));
		assertEquals("", service.vinSetup(detections()));
	}
}
