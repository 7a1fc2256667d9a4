/*
 * Runs Ia's image checks end to end. Each test paints a grey checkerboard and either encodes it
 * with ImageIO or lays it out as raw RGB rows. It wraps the result as an ImageInferance and passes
 * it to multiInference with only the wanted checks switched on.
 */
package ia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import javax.imageio.ImageIO;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IaTest {
	/** A checkerboard of 2-pixel grey squares, light and dark. */
	static BufferedImage pattern(int light, int dark) {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				// (x / 2 + y / 2) flips every 2 pixels in both directions: (0,0) and (2,2) get
				// light, while (2,0) and (0,2) get dark.
				int v = (x / 2 + y / 2) % 2 == 0 ? light : dark;
				// Putting one value in red, green and blue keeps the pixel grey, e.g. 155 gives
				// 0x9B9B9B.
				image.setRGB(x, y, v << 16 | v << 8 | v);
			}
		}
		return image;
	}

	static byte[] encode(BufferedImage image, String format) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, format, out);
		return out.toByteArray();
	}

	static MultiInferenceParam blurAndDark() {
		MultiInferenceParam param = Ia.newMultiInferenceParam();
		param.setCheckBlur(true);
		param.setCheckDark(true);
		return param;
	}

	@Test
	public void sharpBrightPhotoPassesBlurredAndDarkOnesAreFlagged() throws Exception {
		ImageInferance sharp = Ia.newImageInferanceFromCompressed(encode(pattern(255, 155), "jpg"));
		assertEquals(64, sharp.width());
		assertEquals(48, sharp.height());
		MultiInferenceResult result = Ia.multiInference(sharp, blurAndDark());
		result.print();
		assertFalse(result.getBlur().getResponses());
		assertFalse(result.getDark().getResponses());
		// Car presence was not asked for, so it stays null, and no error is expected.
		assertNull(result.getCarPresence());
		assertNull(result.getError());

		float[] box = new float[16];
		Arrays.fill(box, 1 / 16f);
		// Any 4x4 window over this pattern holds eight light and eight dark pixels, so the 1/16
		// box flattens the inside to (8*255 + 8*155) / 16 = 205. The 4-pixel crop removes
		// ConvolveOp's zero-filled edges, leaving a flat, bright 56x40 image.
		BufferedImage blurred = new ConvolveOp(new Kernel(4, 4, box)).filter(pattern(255, 155), null).getSubimage(4, 4, 56, 40);
		result = Ia.multiInference(Ia.newImageInferanceFromCompressed(encode(blurred, "png")), blurAndDark());
		assertTrue(result.getBlur().getResponses());
		assertFalse(result.getDark().getResponses());

		BufferedImage dark = pattern(50, 0);
		// 197 bytes per row: 192 for 64 pixels of 3 bytes, plus 5 of padding between rows.
		int stride = 64 * 3 + 5;
		byte[] rgb = new byte[stride * 48];
		for (int y = 0; y < 48; y++) {
			for (int x = 0; x < 64; x++) {
				// The low byte is the grey value, copied into all three bytes of pixel x at y *
				// stride + x * 3.
				Arrays.fill(rgb, y * stride + x * 3, y * stride + x * 3 + 3, (byte) (dark.getRGB(x, y) & 0xff));
			}
		}
		ImageInferance darkImage = Ia.newImageInferanceFromRGBData(rgb, 64, 48, stride, false);
		result = Ia.multiInference(darkImage, blurAndDark());
		assertFalse(result.getBlur().getResponses());
		assertTrue(result.getDark().getResponses());
		// With true as the last argument, the same buffer is expected to report width 128, twice
		// the 64 passed in.
		assertEquals(128, Ia.newImageInferanceFromRGBData(rgb, 64, 48, stride, true).width());

		Ia.closeAll();
		assertNotNull(Ia.multiInference(darkImage, blurAndDark()).getError());
	}

	@Test
	public void carPresenceSaysNoModelAndUncheckedPartsStayNull() throws Exception {
		MultiInferenceParam param = Ia.newMultiInferenceParam();
		param.setCheckCarPresence(true);
		MultiInferenceResult result = Ia.multiInference(Ia.newImageInferanceFromCompressed(encode(pattern(255, 155), "png")), param);
		// Car presence alone is expected to fail with a message naming the model, and blur and
		// dark stay null because they were not asked for.
		assertTrue(result.getError().getMessage().contains("model"));
		assertNull(result.getCarPresence());
		assertNull(result.getBlur());
		assertNull(result.getDark());
	}

	@Test
	public void bytesThatAreNoImageAndAStrideShorterThanTheWidthThrow() {
		assertThrows(Exception.class, () -> Ia.newImageInferanceFromCompressed("no image".getBytes()));
		// A stride of 60 is shorter than the 192 bytes that one row of 64 RGB pixels needs.
		assertThrows(Exception.class, () -> Ia.newImageInferanceFromRGBData(new byte[64 * 48 * 3], 64, 48, 60, false));
	}
}
