/*
 * Wraps a record held on the native side and known only by refnum. Every getter and setter crosses
 * to native code. Both constructors register this proxy with Seq under its refnum.
 */
package cachedimage;

import go.Seq;

/**
 * Handle to a native Struct record; its fields live natively behind refnum.
 */
public final class Struct implements Seq.Proxy {
	static { Cachedimage.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps a native record that already exists, given by its refnum.
	 */
	Struct(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	/**
	 * __New creates a fresh native record and returns its refnum.
	 */
	public Struct() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native long getIndex();
	public final native void setIndex(long v);

	public final native String getHash();
	public final native void setHash(String v);

	public final native byte[] getData();
	public final native void setData(byte[] v);
}
