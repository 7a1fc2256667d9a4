/*
 * Proxy for a native report record holding an id and four flags, with indexed access to its
 * processes and parts. WPReport wraps it and counts it valid once countProcess() is above zero.
 * Report.newObject builds one from JSON.
 */
package report;

import go.Seq;

/**
 * Handle to a native Struct record; its fields live natively behind refnum.
 */
public final class Struct implements Seq.Proxy {
	static { Report.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Struct(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Struct() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native long getId();

	public final native void setId(long v);

	public final native boolean getDropoff();

	public final native void setDropoff(boolean v);

	public final native boolean getIsDropin();

	public final native void setIsDropin(boolean v);

	public final native boolean getIsHistory();

	public final native void setIsHistory(boolean v);

	public final native boolean getIsMatrix();

	public final native void setIsMatrix(boolean v);

	public native long countProcess();

	/**
	 * The index is a long; WPReport passes an int and checks the returned Process for null.
	 */
	public native Process getProcess(long index);

	public native Part getPart(long index);

	public native String serialize();
}
