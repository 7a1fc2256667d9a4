/*
 * Holds four boolean switches for multiInference (blur, dark, car presence and car part) in a
 * native object identified by refnum. The public constructor allocates that object through
 * __NewMultiInferenceParam, and the package-private one adopts an existing refnum; both register
 * the proxy with Seq. equals, hashCode and toString read the flags through native getters.
 */
package ia;

import go.Seq;

import java.util.Arrays;

public final class MultiInferenceParam implements Seq.Proxy {
	static {
		// Makes sure Ia's static block, and with it the native setup, has run before this class is
		// used.
		Ia.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	public MultiInferenceParam() { this.refnum = __NewMultiInferenceParam(); Seq.trackGoRef(refnum, this); }
	private static native int __NewMultiInferenceParam();
	
	MultiInferenceParam(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public final native boolean getCheckBlur();
	public final native void    setCheckBlur(boolean v);
	
	public final native boolean getCheckDark();
	public final native void    setCheckDark(boolean v);
	
	public final native boolean getCheckCarPresence();
	public final native void    setCheckCarPresence(boolean v);
	
	public final native boolean getCarPart();
	public final native void    setCarPart(boolean v);
	
	/**
	 * Equal when all four flags match. refnum is ignored, so two native objects with the same
	 * settings are equal.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof MultiInferenceParam)) {
			return false;
		}
		MultiInferenceParam that = (MultiInferenceParam)o;
		if (this.getCheckBlur() != that.getCheckBlur()) {
			return false;
		}
		if (this.getCheckDark() != that.getCheckDark()) {
			return false;
		}
		if (this.getCheckCarPresence() != that.getCheckCarPresence()) {
			return false;
		}
		if (this.getCarPart() != that.getCarPart()) {
			return false;
		}
		return true;
	}
	
	@Override public int hashCode() {
		// Each flag is boxed to Boolean and hashed in the order equals checks them, so equal
		// params get equal hashes.
		return Arrays.hashCode(new Object[] {getCheckBlur(), getCheckDark(), getCheckCarPresence(), getCarPart() });
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("MultiInferenceParam").append("{");
		b.append("CheckBlur:").append(getCheckBlur()).append(",");
		b.append("CheckDark:").append(getCheckDark()).append(",");
		b.append("CheckCarPresence:").append(getCheckCarPresence()).append(",");
		b.append("CarPart:").append(getCarPart()).append(",");
		return b.append("}").toString();
	}
}
