package ia;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: ia.MultiInferenceParam, the checks that Ia.multiInference runs.
 */
@Implements(MultiInferenceParam.class)
public class ShadowMultiInferenceParam {
	boolean checkBlur;
	boolean checkDark;
	boolean checkCarPresence;
	boolean carPart;
	/**
	 * Only hands out a refnum from report.Records, whereas the gomobile binding allocates the
	 * struct on the Go side.
	 */
	@Implementation protected static int __NewMultiInferenceParam() { return report.Records.newRefnum(); }
	@Implementation protected boolean getCheckBlur() { return checkBlur; }
	@Implementation protected void setCheckBlur(boolean v) { checkBlur = v; }
	@Implementation protected boolean getCheckDark() { return checkDark; }
	@Implementation protected void setCheckDark(boolean v) { checkDark = v; }
	@Implementation protected boolean getCheckCarPresence() { return checkCarPresence; }
	@Implementation protected void setCheckCarPresence(boolean v) { checkCarPresence = v; }
	@Implementation protected boolean getCarPart() { return carPart; }
	@Implementation protected void setCarPart(boolean v) { carPart = v; }
}
