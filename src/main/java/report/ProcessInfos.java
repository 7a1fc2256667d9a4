/*
 * Proxy for a native record with DamageID, ItalyProcessID, Format and four price fields.
 * Process.infosGet and dropoffInfosGet return it, and Process.addInfos takes the same seven values
 * in this order. The fields live natively and this class holds only refnum.
 */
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

	/**
	 * Wraps an existing native object; tracking it ties that object's lifetime to this proxy, so
	 * refnum must already be valid.
	 */
	ProcessInfos(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

	public ProcessInfos() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();

	public final native long getDamageID();

	public final native void setDamageID(long v);

	public final native long getItalyProcessID();

	public final native void setItalyProcessID(long v);

	public final native String getFormat();

	public final native void setFormat(String v);

	public final native double getPrice();

	public final native void setPrice(double v);

	public final native double getSellPrice();

	public final native void setSellPrice(double v);

	public final native double getDiscountAmount();

	public final native void setDiscountAmount(double v);

	public final native double getDiscountPercentage();

	public final native void setDiscountPercentage(double v);
}
