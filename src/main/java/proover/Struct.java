/*
 * Proxy for a native proover record that offers read-only first name, last name, email and phone.
 * Proover.createLightProover and Proovers.get return it.
 */
package proover;

import go.Seq;

/**
 * Handle to a native Struct record; its fields live natively behind refnum.
 */
public final class Struct implements Seq.Proxy {
	static { Proover.touch(); }

	private final int refnum;

	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Struct(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Struct() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native String getFirstName();

	public final native String getLastName();

	public final native String getEmail();

	public final native String getPhone();
}
