package ia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: ia.MultiInferenceResult, one part per check (null when the
 * check was not asked for) and the failure, if any.
 */
@Implements(MultiInferenceResult.class)
public class ShadowMultiInferenceResult {
	BinaryResult blur;
	BinaryResult dark;
	BinaryResult carPresence;
	Exception error;
	/**
	 * Here too only a report.Records refnum is issued; the gomobile binding would allocate the
	 * result struct in Go.
	 */
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected BinaryResult getBlur() { return blur; }
	@Implementation protected void setBlur(BinaryResult v) { blur = v; }
	@Implementation protected BinaryResult getDark() { return dark; }
	@Implementation protected void setDark(BinaryResult v) { dark = v; }
	@Implementation protected BinaryResult getCarPresence() { return carPresence; }
	@Implementation protected void setCarPresence(BinaryResult v) { carPresence = v; }
	@Implementation protected Exception getError() { return error; }
	@Implementation protected void setError(Exception v) { error = v; }

	@Implementation protected void print() {
		System.out.println("Blur: " + text(blur) + ", Dark: " + text(dark) + ", CarPresence: " + text(carPresence)
				+ ", Error: " + (error == null ? "none" : error.getMessage()));
	}

	private static String text(BinaryResult result) {
		return result == null ? "not checked" : result.getResponses() + " (score " + result.getScores() + ")";
	}
}
