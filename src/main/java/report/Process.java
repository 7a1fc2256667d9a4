/*
 * Wraps a report process whose state lives on the native side, reached through an integer
 * reference number registered with go.Seq. The class initializer runs Report.touch() first; then
 * either constructor obtains or adopts a refnum and registers it with go.Seq.trackGoRef. Every
 * field is read and written through native getter and setter pairs, and the Java object holds
 * nothing but refnum. The equals, hashCode and toString methods are built from those same getters,
 * so each call makes one native read per field. Two proxies with different refnums therefore count
 * as equal whenever all 27 field values match.
 */
package report;

import java.util.Arrays;

/**
 * The go.Seq.Proxy contract is met through incRefnum, which lets go.Seq identify this proxy by its
 * refnum when it is passed back to native code.
 */
public final class Process implements go.Seq.Proxy {
	static {
		// Runs once, at class initialization, so Report.touch() always precedes the first
		// constructor call and the first native method call made through this class.
		Report.touch();
	}

	/**
	 * Set once by whichever constructor runs and never reassigned; it is the value incRefnum hands
	 * out and the value both constructors register with go.Seq.trackGoRef.
	 */
	private final int refnum;

	/**
	 * Calls go.Seq.incGoRef with this proxy before returning the number, so the caller receives
	 * the same refnum the constructor registered, not a new one.
	 */
	@Override
	public final int incRefnum() {
		go.Seq.incGoRef(refnum, this);
		return refnum;
	}

	/**
	 * Package-private: adopts a refnum that already exists on the native side instead of asking
	 * __New for one, then registers it exactly as the public constructor does.
	 */
	Process(int refnum) {
		this.refnum = refnum;
		go.Seq.trackGoRef(refnum, this);
	}

	/**
	 * Gets a fresh refnum from the native __New and registers it with this proxy; the assignment
	 * must come first because trackGoRef reads the final field.
	 */
	public Process() {
		this.refnum = __New();
		go.Seq.trackGoRef(refnum, this);
	}

	/**
	 * Supplies the reference number for a newly created native object; only the public constructor
	 * calls it.
	 */
	private static native int __New();

	/**
	 * Each get/set pair below reads or writes one field of the native object, and no value is
	 * cached in Java, so a setter's effect shows up on the next getter call and in equals,
	 * hashCode and toString.
	 */
	public final native long getId();

	public final native void setId(long v);

	public final native String getName();

	public final native void setName(String v);

	public final native long getTitle();

	public final native void setTitle(long v);

	public final native long getProcessId();

	public final native void setProcessId(long v);

	public final native long getCategoryId();

	public final native void setCategoryId(long v);

	public final native String getOrientation();

	public final native void setOrientation(String v);

	public final native boolean getDropoff();

	public final native void setDropoff(boolean v);

	public final native boolean getRequired();

	public final native void setRequired(boolean v);

	public final native boolean getNoRestart();

	public final native void setNoRestart(boolean v);

	public final native long getPictureId();

	public final native void setPictureId(long v);

	public final native long getDropoffPictureId();

	public final native void setDropoffPictureId(long v);

	public final native boolean getIsAnnotationsActive();

	public final native void setIsAnnotationsActive(boolean v);

	public final native boolean getIsPictureAllowed();

	public final native void setIsPictureAllowed(boolean v);

	public final native long getMaxPicturesCount();

	public final native void setMaxPicturesCount(long v);

	public final native long getMandatoryPicturesCount();

	public final native void setMandatoryPicturesCount(long v);

	public final native long getPosition();

	public final native void setPosition(long v);

	public final native long getFirstAdditionalProcess();

	public final native void setFirstAdditionalProcess(long v);

	public final native long getSecondAdditionalProcess();

	public final native void setSecondAdditionalProcess(long v);

	public final native long getThirdAdditionalProcess();

	public final native void setThirdAdditionalProcess(long v);

	public final native long getReportId();

	public final native void setReportId(long v);

	public final native boolean getNeedToDelete();

	public final native void setNeedToDelete(boolean v);

	public final native String getIAReturn();

	public final native void setIAReturn(String v);

	public final native long getIAReturnTRID();

	public final native void setIAReturnTRID(long v);

	public final native String getIAReturnTranslated();

	public final native void setIAReturnTranslated(String v);

	public final native String getIADropOffReturn();

	public final native void setIADropOffReturn(String v);

	public final native long getIADropOffTRID();

	public final native void setIADropOffTRID(long v);

	public final native String getIADropOffReturnTranslated();

	public final native void setIADropOffReturnTranslated(String v);

	/**
	 * The methods from here on are operations of the native object rather than field accessors,
	 * and none of them takes part in equals, hashCode or toString.
	 */
	public native void addInfoDamage(ProcessInfosDamages damage);

	public native void addInfos(long damageID, long italyProcessID, String format, double price, double sellPrice, double discountAmount, double discountPercentage);

	public native void close();

	public native long countDropoffInfosDamages();

	public native long countInfosDamages();

	public native void createLink(Struct containerObj);

	public native long dropoffInfosCount();

	public native ProcessInfos dropoffInfosGet(long index);

	public native void duplicateInfoDamages();

	public native CProcess getAdditionalPictureProcess(long index);

	public native long getAdditionalPictureProcessID(long index);

	public native String getDropinReturnIA();

	public native ProcessInfosDamages getDropoffInfosDamages(long index);

	public native String getDropoffPicturePath();

	public native String getDropoffPicturePathS3();

	public native String getDropoffReturnIA();

	public native String getIAModels();

	public native ProcessInfosDamages getInfosDamages(long id);

	public native Change getLastChange();

	public native String getPicturePath();

	public native String getPicturePathS3();

	public native long getProcessCachedId();

	public native Struct getReport();

	public native String getReturnIA();

	public native String getTempPath();

	public native boolean haveAnyDropoffPicture();

	public native boolean haveAnyPicture();

	public native boolean haveDropoffPictureToDownload();

	public native boolean havePictureToDownload();

	public native boolean haveTemporyData();

	public native String imgType();

	public native void infosClean();

	public native long infosCount();

	public native ProcessInfos infosGet(long index);

	public native boolean isCompared();

	public native boolean isCompleted();

	public native void onChange(String uid);

	public native void removeInfoDamage(long id);

	public native void removeInfos(long index);

	public native void removeTemporary();

	public native void saveHandler(ChangeHandler saveHandler);

	public native void setCompared(boolean compare);

	public native void setInfoDamage(long index, long processInfosDamageID, String degreeDescription, double degreeWidth, double degreeHeight, double degreeTop, double degreeLeft);

	public native void setReturnIA(String str);

	public native void setTemplateMode();

	public native String titleTr();

	public native long uid();

	public native String uTplName();

	/**
	 * Takes a report.Process, the same class as this one.
	 */
	public native void updateByApi(Process obj);

	/**
	 * Takes items.Process, a class in another package that happens to share this simple name; it
	 * is not interchangeable with report.Process.
	 */
	public native void updateByItem(items.Process obj);

	/**
	 * The only method in this class that declares a checked exception, so callers must catch or
	 * rethrow Exception around it.
	 */
	public native String writeImage(byte[] blob) throws Exception;

	/**
	 * Compares field values, not refnums, in the order the accessors are declared, and returns
	 * false at the first mismatch so that later native reads are skipped.
	 */
	@Override
	public boolean equals(Object obj) {
		if (obj == null || !(obj instanceof Process))
			return false;
		Process that = (Process) obj;
		// Primitive long and boolean fields are compared with != directly; no boxing takes place
		// here.
		if (this.getId() != that.getId())
			return false;
		String thisName = this.getName();
		String thatName = that.getName();
		// Null-aware string check: two nulls count as equal, and one null against a value fails.
		// For example, Name null against null passes, while null against "A" returns false.
		if (thisName == null) {
			if (thatName != null)
				return false;
		} else if (!thisName.equals(thatName))
			return false;
		if (this.getTitle() != that.getTitle())
			return false;
		if (this.getProcessId() != that.getProcessId())
			return false;
		if (this.getCategoryId() != that.getCategoryId())
			return false;
		String thisOrientation = this.getOrientation();
		String thatOrientation = that.getOrientation();
		if (thisOrientation == null) {
			if (thatOrientation != null)
				return false;
		} else if (!thisOrientation.equals(thatOrientation))
			return false;
		if (this.getDropoff() != that.getDropoff())
			return false;
		if (this.getRequired() != that.getRequired())
			return false;
		if (this.getNoRestart() != that.getNoRestart())
			return false;
		if (this.getPictureId() != that.getPictureId())
			return false;
		if (this.getDropoffPictureId() != that.getDropoffPictureId())
			return false;
		if (this.getIsAnnotationsActive() != that.getIsAnnotationsActive())
			return false;
		if (this.getIsPictureAllowed() != that.getIsPictureAllowed())
			return false;
		if (this.getMaxPicturesCount() != that.getMaxPicturesCount())
			return false;
		if (this.getMandatoryPicturesCount() != that.getMandatoryPicturesCount())
			return false;
		if (this.getPosition() != that.getPosition())
			return false;
		if (this.getFirstAdditionalProcess() != that.getFirstAdditionalProcess())
			return false;
		if (this.getSecondAdditionalProcess() != that.getSecondAdditionalProcess())
			return false;
		if (this.getThirdAdditionalProcess() != that.getThirdAdditionalProcess())
			return false;
		if (this.getReportId() != that.getReportId())
			return false;
		if (this.getNeedToDelete() != that.getNeedToDelete())
			return false;
		// The four IA string fields below use the same null-aware pattern as Name and Orientation,
		// interleaved with the two TRID long fields.
		String thisIAReturn = this.getIAReturn();
		String thatIAReturn = that.getIAReturn();
		if (thisIAReturn == null) {
			if (thatIAReturn != null)
				return false;
		} else if (!thisIAReturn.equals(thatIAReturn))
			return false;
		if (this.getIAReturnTRID() != that.getIAReturnTRID())
			return false;
		String thisIAReturnTranslated = this.getIAReturnTranslated();
		String thatIAReturnTranslated = that.getIAReturnTranslated();
		if (thisIAReturnTranslated == null) {
			if (thatIAReturnTranslated != null)
				return false;
		} else if (!thisIAReturnTranslated.equals(thatIAReturnTranslated))
			return false;
		String thisIADropOffReturn = this.getIADropOffReturn();
		String thatIADropOffReturn = that.getIADropOffReturn();
		if (thisIADropOffReturn == null) {
			if (thatIADropOffReturn != null)
				return false;
		} else if (!thisIADropOffReturn.equals(thatIADropOffReturn))
			return false;
		if (this.getIADropOffTRID() != that.getIADropOffTRID())
			return false;
		String thisIADropOffReturnTranslated = this.getIADropOffReturnTranslated();
		String thatIADropOffReturnTranslated = that.getIADropOffReturnTranslated();
		if (thisIADropOffReturnTranslated == null) {
			if (thatIADropOffReturnTranslated != null)
				return false;
		} else if (!thisIADropOffReturnTranslated.equals(thatIADropOffReturnTranslated))
			return false;
		// Reached only when all 27 fields matched; the classes of this and obj are the same final
		// type, so no subclass case arises.
		return true;
	}

	/**
	 * Hashes the same 27 values equals compares, in the same order, which keeps equal proxies
	 * hashing equally. A setter call changes the result, so a proxy must not be modified while it
	 * is stored as a hash key.
	 */
	@Override
	public int hashCode() {
		// The primitives are autoboxed into the Object array; Arrays.hashCode counts a null string
		// element as 0 rather than throwing.
		return Arrays.hashCode(new Object[] { getId(), getName(), getTitle(), getProcessId(), getCategoryId(), getOrientation(), getDropoff(), getRequired(), getNoRestart(), getPictureId(), getDropoffPictureId(), getIsAnnotationsActive(), getIsPictureAllowed(), getMaxPicturesCount(), getMandatoryPicturesCount(), getPosition(), getFirstAdditionalProcess(), getSecondAdditionalProcess(), getThirdAdditionalProcess(), getReportId(), getNeedToDelete(), getIAReturn(), getIAReturnTRID(), getIAReturnTranslated(), getIADropOffReturn(), getIADropOffTRID(), getIADropOffReturnTranslated() });
	}

	@Override
	public String toString() {
		// Makes one native read per field and lists the fields in declaration order, producing
		// text such as Process{Id:7,Name:null,...}, with null strings shown literally as null.
		StringBuilder b = new StringBuilder();
		b.append("Process").append("{");
		b.append("Id:").append(getId()).append(",");
		b.append("Name:").append(getName()).append(",");
		b.append("Title:").append(getTitle()).append(",");
		b.append("ProcessId:").append(getProcessId()).append(",");
		b.append("CategoryId:").append(getCategoryId()).append(",");
		b.append("Orientation:").append(getOrientation()).append(",");
		b.append("Dropoff:").append(getDropoff()).append(",");
		b.append("Required:").append(getRequired()).append(",");
		b.append("NoRestart:").append(getNoRestart()).append(",");
		b.append("PictureId:").append(getPictureId()).append(",");
		b.append("DropoffPictureId:").append(getDropoffPictureId()).append(",");
		b.append("IsAnnotationsActive:").append(getIsAnnotationsActive()).append(",");
		b.append("IsPictureAllowed:").append(getIsPictureAllowed()).append(",");
		b.append("MaxPicturesCount:").append(getMaxPicturesCount()).append(",");
		b.append("MandatoryPicturesCount:").append(getMandatoryPicturesCount()).append(",");
		b.append("Position:").append(getPosition()).append(",");
		b.append("FirstAdditionalProcess:").append(getFirstAdditionalProcess()).append(",");
		b.append("SecondAdditionalProcess:").append(getSecondAdditionalProcess()).append(",");
		b.append("ThirdAdditionalProcess:").append(getThirdAdditionalProcess()).append(",");
		b.append("ReportId:").append(getReportId()).append(",");
		b.append("NeedToDelete:").append(getNeedToDelete()).append(",");
		b.append("IAReturn:").append(getIAReturn()).append(",");
		b.append("IAReturnTRID:").append(getIAReturnTRID()).append(",");
		b.append("IAReturnTranslated:").append(getIAReturnTranslated()).append(",");
		b.append("IADropOffReturn:").append(getIADropOffReturn()).append(",");
		b.append("IADropOffTRID:").append(getIADropOffTRID()).append(",");
		b.append("IADropOffReturnTranslated:").append(getIADropOffReturnTranslated()).append(",");
		// Every field, the last included, is followed by a comma, so the text always ends with
		// ",}".
		return b.append("}").toString();
	}
}
