/*
 * Proxy for a native change record holding a uid and a time. Process.getLastChange returns one,
 * and ChangeHandler.onChange receives one.
 */
package report;

import go.Seq;

/**
 * Handle to a native Change record; its fields live natively behind refnum.
 */
public final class Change implements Seq.Proxy {
	static { Report.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Tracking ties the native object's lifetime to this proxy.
	 */
	Change(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Change() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native String getUid();

	public final native void setUid(String v);

	public final native long getTime();

	public final native void setTime(long v);
}
