package report;

import go.Seq;

/**
 * Handle to a native Part record, one part of a report; its fields live natively behind refnum.
 */
public final class Part implements Seq.Proxy {
	static { Report.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Part(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Part() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public native void updateByProover(proover.Struct proover);
}
