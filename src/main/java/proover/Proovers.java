package proover;

import go.Seq;

/**
 * Handle to a native Proovers record, one page of the account's proovers; its items live natively
 * behind refnum.
 */
public final class Proovers implements Seq.Proxy {
	static { Proover.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Proovers(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Proovers() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public native long count();

	public native Struct get(long index);
}
