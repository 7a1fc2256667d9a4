package ia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: the image that Ia's proxyImageInferance stands for, its size
 * and its luminance, one value (0 to 255) a pixel, row by row; closeAll releases the pixels.
 */
@Implements(className = "ia.Ia$proxyImageInferance")
public class ShadowProxyImageInferance {
	int width;
	int height;
	double[] luminance;
	@Implementation protected long height() { return height; }
	@Implementation protected long width() { return width; }
}
