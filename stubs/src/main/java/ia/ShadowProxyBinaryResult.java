package ia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: the outcome of one check that Ia's proxyBinaryResult stands
 * for, true when the photo is flagged, with the measure it was judged on.
 */
@Implements(className = "ia.Ia$proxyBinaryResult")
public class ShadowProxyBinaryResult {
	boolean response;
	double score;
	@Implementation protected boolean getResponses() { return response; }
	@Implementation protected double getScores() { return score; }
}
