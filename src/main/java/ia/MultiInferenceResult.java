/*
 * Holds the output of multiInference in a native object identified by refnum: a BinaryResult for
 * each of blur, dark and car presence, plus an Exception. The getters and setters cross into
 * native code, so every read goes to the native object. equals compares the four parts through
 * their own equals, with null matching only null. hashCode and toString use the same four getters,
 * so all three methods follow whatever the native side holds when they are called.
 */
package ia;

import go.Seq;

import java.util.Arrays;

public final class MultiInferenceResult implements Seq.Proxy {
	static {
		// Triggers Ia's static block, which loads Seq and runs _init, before this class's native
		// methods are used.
		Ia.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	MultiInferenceResult(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public MultiInferenceResult() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();
	
	public final native BinaryResult getBlur();
	public final native void         setBlur(BinaryResult v);
	
	public final native BinaryResult getDark();
	public final native void         setDark(BinaryResult v);
	
	public final native BinaryResult getCarPresence();
	public final native void         setCarPresence(BinaryResult v);
	
	/**
	 * Holds the inference error, if there is one, next to the three results.
	 */
	public final native Exception getError();
	public final native void      setError(Exception v);
	
	public native void print();
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof MultiInferenceResult)) {
			return false;
		}
		MultiInferenceResult that = (MultiInferenceResult)o;
		BinaryResult b1 = this.getBlur();
		BinaryResult b2 = that.getBlur();
		if (!(b1==null? b2==null : b1.equals(b2))) {
			return false;
		}
		BinaryResult d1 = this.getDark();
		BinaryResult d2 = that.getDark();
		if (!(d1==null? d2==null : d1.equals(d2))) {
			return false;
		}
		BinaryResult c1 = this.getCarPresence();
		BinaryResult c2 = that.getCarPresence();
		if (!(c1==null? c2==null : c1.equals(c2))) {
			return false;
		}
		Exception e1 = this.getError();
		Exception e2 = that.getError();
		if (!(e1==null? e2==null : e1.equals(e2))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Hashes the same four parts as equals. Equal results therefore hash alike as long as each
	 * part's hashCode agrees with its equals.
	 */
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getBlur(), getDark(), getCarPresence(), getError() });
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("MultiInferenceResult").append("{");
		b.append("Blur:").append(getBlur()).append(",");
		b.append("Dark:").append(getDark()).append(",");
		b.append("CarPresence:").append(getCarPresence()).append(",");
		// The error is printed through its toString, or as null when there is none.
		b.append("Error:").append(getError()).append(",");
		return b.append("}").toString();
	}
}
