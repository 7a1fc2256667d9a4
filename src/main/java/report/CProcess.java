/*
 * Proxy for a native record pairing an id with a name. Process.getAdditionalPictureProcess returns
 * one, and WPProcessInfos matches its id against each process's processId.
 */
package report;

import go.Seq;

/**
 * Handle to a native CProcess record; its fields live natively behind refnum.
 */
public final class CProcess implements Seq.Proxy {
	static { Report.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Wraps an existing native object, so refnum must already be valid.
	 */
	CProcess(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public CProcess() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native long getId();

	public final native void setId(long v);

	public final native String getName();

	public final native void setName(String v);
}
