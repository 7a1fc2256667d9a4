/*
 * Java proxy for a native items process record, holding the S3 picture paths for the picture and
 * its dropoff. report.Process.updateByItem takes one.
 */
package items;

import go.Seq;

/**
 * Handle to a native Process record; its fields live natively behind refnum.
 */
public final class Process implements Seq.Proxy {
	static { Items.touch(); }

	private final int refnum;

	/**
	 * Adds a reference for the same native object and returns the unchanged refnum.
	 */
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}

	Process(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public Process() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native String getPicturePathS3();

	public final native void setPicturePathS3(String v);

	public final native String getDropoffPicturePathS3();

	public final native void setDropoffPicturePathS3(String v);
}
