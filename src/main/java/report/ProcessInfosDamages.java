/*
 * Wraps a damage entry tied to a process whose state is held on the native side and reached
 * through a refnum registered with go.Seq. It follows the same proxy pattern as Process: class
 * initialization calls Report.touch(), the constructors adopt or create a refnum, and all 18
 * fields are reached only through native get/set pairs. The equals, hashCode and toString methods
 * read those fields through the getters, in declaration order. The remaining natives handle
 * answers, pictures, temporary data and linking to a Process and a Struct.
 */
package report;

import items.Damage;

import java.util.Arrays;

public final class ProcessInfosDamages implements go.Seq.Proxy {
	static {
		// Runs Report.touch() during class initialization, before any instance exists or any
		// native method of this class is called.
		Report.touch();
	}

	/**
	 * Assigned once by a constructor; incRefnum returns it after calling go.Seq.incGoRef.
	 */
	private final int refnum;

	@Override
	public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Package-private: wraps a refnum that already exists rather than calling __New.
	 */
	ProcessInfosDamages(int refnum) {
		this.refnum = refnum;
		go.Seq.trackGoRef(refnum, this);
	}

	/**
	 * Gets a new refnum from __New and registers this proxy under it with go.Seq.trackGoRef.
	 */
	public ProcessInfosDamages() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	private static native int __New();

	/**
	 * The get/set pairs below map one-to-one onto native fields; height, width, left and top are
	 * doubles, and the other numeric fields are longs.
	 */
	public final native long getId();

	public final native void setId(long v);

	public final native long getIndex();

	public final native void setIndex(long v);

	public final native long getChoice();

	public final native void setChoice(long v);

	public final native String getDescription();

	public final native void setDescription(String v);

	public final native double getHeight();

	public final native void setHeight(double v);

	public final native double getWidth();

	public final native void setWidth(double v);

	public final native double getLeft();

	public final native void setLeft(double v);

	public final native double getTop();

	public final native void setTop(double v);

	public final native long getProcessID();

	public final native void setProcessID(long v);

	public final native long getProcessPosition();

	public final native void setProcessPosition(long v);

	public final native long getAdditionalPicturesCount();

	public final native void setAdditionalPicturesCount(long v);

	public final native long getAdditionalPictureID_1();

	public final native void setAdditionalPictureID_1(long v);

	public final native long getAdditionalPictureID_2();

	public final native void setAdditionalPictureID_2(long v);

	public final native long getAdditionalPictureID_3();

	public final native void setAdditionalPictureID_3(long v);

	public final native long getMatrixPrice();

	public final native void setMatrixPrice(long v);

	public final native boolean getIsPrice();

	public final native void setIsPrice(boolean v);

	public final native long getTMPMatrixPrice();

	public final native void setTMPMatrixPrice(long v);

	public final native boolean getTMPIsPrice();

	public final native void setTMPIsPrice(boolean v);

	public native void cancelEdit();

	public native long count();

	/**
	 * Takes both the owning Process and a Struct, while Process.createLink takes only a Struct.
	 */
	public native void createLink(Process process, Struct report);

	public native String getAnswers();

	/**
	 * This method, getPicturePathS3, removeLastAnswer, setAnswer, writeImage and writeImageByID
	 * declare checked Exception, so callers must handle it.
	 */
	public native String getPicturePath(long index) throws Exception;

	public native String getPicturePathS3(long index) throws Exception;

	public native long getPrice();

	public native String getQuestion();

	public native String getSelectedAnswers();

	public native String getTempName(long index);

	public native boolean havePictureToDownload();

	public native boolean haveTemporyData(long index);

	public native boolean isMatrix();

	public native void removeAnswers();

	public native void removeLastAnswer() throws Exception;

	public native void removeLink();

	public native void removeTemporary();

	public native void setAnswer(String str) throws Exception;

	/**
	 * Takes items.Damage, the type imported at the top of this file.
	 */
	public native void updatePicturesByItem(Damage damage);

	public native String writeImage(byte[] blob) throws Exception;

	public native String writeImageByID(byte[] blob, long index) throws Exception;

	/**
	 * Checks the 18 fields in declaration order and stops at the first difference; Description is
	 * the only string field, and the doubles are compared with the primitive != operator.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof ProcessInfosDamages))
			return false;
		ProcessInfosDamages that = (ProcessInfosDamages) obj;
		if (this.getId() != that.getId())
			return false;
		if (this.getIndex() != that.getIndex())
			return false;
		if (this.getChoice() != that.getChoice())
			return false;
		String thisDescription = this.getDescription();
		String thatDescription = that.getDescription();
		// A null Description matches only another null Description; otherwise String.equals
		// decides.
		if (thisDescription == null) {
			if (thatDescription != null)
				return false;
		} else if (!thisDescription.equals(thatDescription))
			return false;
		if (this.getHeight() != that.getHeight())
			return false;
		if (this.getWidth() != that.getWidth())
			return false;
		if (this.getLeft() != that.getLeft())
			return false;
		if (this.getTop() != that.getTop())
			return false;
		if (this.getProcessID() != that.getProcessID())
			return false;
		if (this.getProcessPosition() != that.getProcessPosition())
			return false;
		if (this.getAdditionalPicturesCount() != that.getAdditionalPicturesCount())
			return false;
		if (this.getAdditionalPictureID_1() != that.getAdditionalPictureID_1())
			return false;
		if (this.getAdditionalPictureID_2() != that.getAdditionalPictureID_2())
			return false;
		if (this.getAdditionalPictureID_3() != that.getAdditionalPictureID_3())
			return false;
		if (this.getMatrixPrice() != that.getMatrixPrice())
			return false;
		if (this.getIsPrice() != that.getIsPrice())
			return false;
		if (this.getTMPMatrixPrice() != that.getTMPMatrixPrice())
			return false;
		if (this.getTMPIsPrice() != that.getTMPIsPrice())
			return false;
		// Reached only when every one of the 18 field values matched; refnum is never compared.
		return true;
	}

	/**
	 * Boxes the same 18 values that equals checks, in the same order, so the hash changes whenever
	 * any setter alters one of them.
	 */
	@Override
	public int hashCode() {
		return Arrays.hashCode(new Object[] { getId(), getIndex(), getChoice(), getDescription(), getHeight(), getWidth(), getLeft(), getTop(), getProcessID(), getProcessPosition(), getAdditionalPicturesCount(), getAdditionalPictureID_1(), getAdditionalPictureID_2(), getAdditionalPictureID_3(), getMatrixPrice(), getIsPrice(), getTMPMatrixPrice(), getTMPIsPrice() });
	}

	@Override
	public String toString() {
		// Produces text such as ProcessInfosDamages{Id:3,...,TMPIsPrice:false,}, with each double
		// printed by StringBuilder's double formatting, for example 1.5.
		StringBuilder b = new StringBuilder();
		b.append("ProcessInfosDamages").append("{");
		b.append("Id:").append(getId()).append(",");
		b.append("Index:").append(getIndex()).append(",");
		b.append("Choice:").append(getChoice()).append(",");
		b.append("Description:").append(getDescription()).append(",");
		b.append("Height:").append(getHeight()).append(",");
		b.append("Width:").append(getWidth()).append(",");
		b.append("Left:").append(getLeft()).append(",");
		b.append("Top:").append(getTop()).append(",");
		b.append("ProcessID:").append(getProcessID()).append(",");
		b.append("ProcessPosition:").append(getProcessPosition()).append(",");
		b.append("AdditionalPicturesCount:").append(getAdditionalPicturesCount()).append(",");
		b.append("AdditionalPictureID_1:").append(getAdditionalPictureID_1()).append(",");
		b.append("AdditionalPictureID_2:").append(getAdditionalPictureID_2()).append(",");
		b.append("AdditionalPictureID_3:").append(getAdditionalPictureID_3()).append(",");
		b.append("MatrixPrice:").append(getMatrixPrice()).append(",");
		b.append("IsPrice:").append(getIsPrice()).append(",");
		b.append("TMPMatrixPrice:").append(getTMPMatrixPrice()).append(",");
		b.append("TMPIsPrice:").append(getTMPIsPrice()).append(",");
		// The comma appended after TMPIsPrice is kept, so the text always ends with ",}".
		return b.append("}").toString();
	}
}
