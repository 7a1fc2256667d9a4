package ia;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: the ia package's functions, which judge a photo before it is
 * kept. Images are decoded with the JDK's ImageIO and held as luminance; blur is the variance of the
 * Laplacian of the luminance, darkness its mean. Car presence needs a trained model that this
 * stand-in does not hold: when it is asked for, the result's Error says so and nothing is computed.
 */
@Implements(Ia.class)
public class ShadowIa {
	/** A photo whose variance of the Laplacian of the luminance is below this is blurry. */
	static final double BLUR_THRESHOLD = 100;
	/** A photo whose mean luminance (0 to 255) is below this is dark. */
	static final double DARK_THRESHOLD = 60;
	private static final List<ShadowProxyImageInferance> held = new ArrayList<>();

	/** Releases the pixels of every image made so far. */
	@Implementation protected static void closeAll() {
		synchronized (held) {
			for (ShadowProxyImageInferance image : held) image.luminance = null;
			held.clear();
		}
	}

	@Implementation protected static MultiInferenceParam newMultiInferenceParam() { return new MultiInferenceParam(); }

	/** A JPEG or PNG image. */
	@Implementation protected static ImageInferance newImageInferanceFromCompressed(byte[] compressedData) throws Exception {
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(compressedData));
		if (image == null) throw new Exception("ia: the data is no JPEG or PNG image");
		return newImage(image.getWidth(), image.getHeight(), image::getRGB);
	}

	/** Rows of stride bytes, 3 bytes (R, G, B) a pixel; with doubleSize the image is held at twice its size. */
	@Implementation protected static ImageInferance newImageInferanceFromRGBData(byte[] rgb, long width, long height,
			long stride, boolean doubleSize) throws Exception {
		if (width <= 0 || height <= 0 || stride < 3 * width || rgb.length < stride * (height - 1) + 3 * width)
			throw new Exception("ia: " + width + "x" + height + " RGB data of stride " + stride + " does not fit in "
					+ rgb.length + " bytes");
		int scale = doubleSize ? 2 : 1;
		return newImage((int) width * scale, (int) height * scale, (x, y) -> {
			int i = (int) (y / scale * stride + x / scale * 3);
			return (rgb[i] & 0xff) << 16 | (rgb[i + 1] & 0xff) << 8 | rgb[i + 2] & 0xff;
		});
	}

	private interface Pixels {
		int rgb(int x, int y);
	}

	private static ImageInferance newImage(int width, int height, Pixels pixels) {
		ImageInferance image = proxy("proxyImageInferance");
		ShadowProxyImageInferance shadow = Shadow.extract(image);
		shadow.width = width;
		shadow.height = height;
		shadow.luminance = new double[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int p = pixels.rgb(x, y);
				shadow.luminance[y * width + x] = 0.299 * (p >> 16 & 0xff) + 0.587 * (p >> 8 & 0xff) + 0.114 * (p & 0xff);
			}
		}
		synchronized (held) {
			held.add(shadow);
		}
		return image;
	}

	/** The checks that param asks for, on the pixels of image; scores are the measures themselves. */
	@Implementation protected static MultiInferenceResult multiInference(ImageInferance image, MultiInferenceParam param) {
		MultiInferenceResult result = new MultiInferenceResult();
		ShadowProxyImageInferance shadow = Shadow.extract(image);
		double[] luminance = shadow.luminance;
		if (luminance == null) {
			result.setError(new Exception("ia: the image was released by closeAll"));
			return result;
		}
		if (param.getCheckBlur()) {
			int w = shadow.width;
			int n = 0;
			double sum = 0;
			double squares = 0;
			for (int y = 1; y < shadow.height - 1; y++) {
				for (int x = 1; x < w - 1; x++) {
					int i = y * w + x;
					double laplacian = luminance[i - w] + luminance[i + w] + luminance[i - 1] + luminance[i + 1] - 4 * luminance[i];
					n++;
					sum += laplacian;
					squares += laplacian * laplacian;
				}
			}
			double variance = n == 0 ? 0 : squares / n - (sum / n) * (sum / n);
			result.setBlur(binaryResult(variance < BLUR_THRESHOLD, variance));
		}
		if (param.getCheckDark()) {
			double sum = 0;
			for (double l : luminance) sum += l;
			double mean = sum / luminance.length;
			result.setDark(binaryResult(mean < DARK_THRESHOLD, mean));
		}
		if (param.getCheckCarPresence()) {
			result.setError(new Exception("ia: car presence needs a trained model, and none is available"));
		}
		return result;
	}

	private static BinaryResult binaryResult(boolean response, double score) {
		BinaryResult result = proxy("proxyBinaryResult");
		ShadowProxyBinaryResult shadow = Shadow.extract(result);
		shadow.response = response;
		shadow.score = score;
		return result;
	}

	/** A new instance of one of Ia's private proxy classes, under a fresh refnum. */
	@SuppressWarnings("unchecked")
	private static <T> T proxy(String name) {
		try {
			Constructor<?> constructor = Class.forName("ia.Ia$" + name).getDeclaredConstructor(int.class);
			constructor.setAccessible(true);
			return (T) constructor.newInstance(report.Records.newRefnum());
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
