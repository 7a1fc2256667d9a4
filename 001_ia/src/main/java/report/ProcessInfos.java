package report;

import go.Seq;

/**
 * Handle to a native ProcessInfos record; its fields live natively behind refnum.
 */
public final class ProcessInfos implements Seq.Proxy {
	static { Report.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	ProcessInfos(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public ProcessInfos() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();
}
