/*
 * Describes one damage record held in a native object identified by refnum. The record has an id,
 * an index, a choice and a description, a rectangle given as left, top, width and height doubles,
 * and IsPrice and MatrixPrice fields. Every accessor is a native call. count, getData,
 * getPicturePathS3 and havePictureToDownload query the native side as well, and getPicturePathS3
 * throws if the lookup fails. equals, hashCode and toString cover the ten stored fields but none
 * of these queries.
 */
package items;

import go.Seq;

import java.util.Arrays;

public final class Damage implements Seq.Proxy {
	
	static {
		// Makes sure the items package is initialized before any native method here can run.
		Items.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	/**
	 * Wraps an existing native reference; the public constructor below allocates a new one through
	 * __New.
	 */
	Damage(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	public Damage() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();
	
	public final native long getId();
	
	public final native void  setId(long v);
	
	public final native long getIndex();
	
	public final native void  setIndex(long v);
	
	public final native long getChoice();
	
	public final native void  setChoice(long v);
	
	public final native String getDescription();
	
	public final native void  setDescription(String v);
	
	public final native double getHeight();
	
	public final native void  setHeight(double v);
	
	public final native double getWidth();
	
	public final native void  setWidth(double v);
	
	public final native double getLeft();
	
	public final native void  setLeft(double v);
	
	public final native double getTop();
	
	public final native void  setTop(double v);
	
	public final native boolean getIsPrice();
	
	public final native void  setIsPrice(boolean v);
	
	public final native long getMatrixPrice();
	
	public final native void  setMatrixPrice(long v);
	
	public native long count();
	
	public native byte[] getData(long param0);
	
	/**
	 * Takes a long argument and throws when the native side cannot produce the path.
	 */
	public native String getPicturePathS3(long param0) throws Exception;
	
	public native boolean havePictureToDownload();
	
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Damage)) {
			return false;
		}
		Damage that = (Damage)o;
		// The long fields compare by value, and the description compares null-safely, with null
		// matching only null.
		if (this.getId() != that.getId()) {
			return false;
		}
		if (this.getIndex() != that.getIndex()) {
			return false;
		}
		if (this.getChoice() != that.getChoice()) {
			return false;
		}
		String d1 = this.getDescription();
		String d2 = that.getDescription();
		if (!(d1==null? d2==null : d1.equals(d2))) {
			return false;
		}
		// The rectangle doubles compare with !=, so a NaN in any of them makes this comparison
		// report unequal.
		if (this.getHeight() != that.getHeight()) {
			return false;
		}
		if (this.getWidth() != that.getWidth()) {
			return false;
		}
		if (this.getLeft() != that.getLeft()) {
			return false;
		}
		if (this.getTop() != that.getTop()) {
			return false;
		}
		if (this.getIsPrice() != that.getIsPrice()) {
			return false;
		}
		if (this.getMatrixPrice() != that.getMatrixPrice()) {
			return false;
		}
		return true;
	}
	
	@Override public int hashCode() {
		// Each long, double and boolean is boxed and hashed in the same order that equals checks
		// the fields.
		return Arrays.hashCode(new Object[] {getId(), getIndex(), getChoice(), getDescription(), getHeight(), getWidth(), getLeft(), getTop(), getIsPrice(), getMatrixPrice() });
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Damage").append("{");
		b.append("Id:").append(getId()).append(",");
		b.append("Index:").append(getIndex()).append(",");
		b.append("Choice:").append(getChoice()).append(",");
		b.append("Description:").append(getDescription()).append(",");
		b.append("Height:").append(getHeight()).append(",");
		b.append("Width:").append(getWidth()).append(",");
		b.append("Left:").append(getLeft()).append(",");
		b.append("Top:").append(getTop()).append(",");
		b.append("IsPrice:").append(getIsPrice()).append(",");
		b.append("MatrixPrice:").append(getMatrixPrice()).append(",");
		// Ends with a trailing comma before the brace, for example
		// Damage{Id:1,Index:0,...,MatrixPrice:0,}.
		return b.append("}").toString();
	}
}
