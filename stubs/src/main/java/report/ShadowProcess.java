package report;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: report.Process, one photo of a report. It keeps its fields,
 * its photo for drop-in and for drop-off, and two damage lists: the drop-in one and the drop-off
 * one. While its report is in drop-off (dropoff and not isDropin) a new damage, a removal and a
 * photo go to the drop-off side, else to the drop-in side.
 */
@Implements(Process.class)
public class ShadowProcess {
	transient Struct report;
	transient final List<ProcessInfosDamages> infosDamages = new ArrayList<>();
	transient final List<ProcessInfosDamages> dropoffInfosDamages = new ArrayList<>();
	String picturePath = "";
	String dropoffPicturePath = "";
	long id;
	String name;
	long title;
	long processId;
	long categoryId;
	String orientation;
	boolean dropoff;
	boolean required;
	boolean noRestart;
	long pictureId;
	long dropoffPictureId;
	boolean isAnnotationsActive;
	boolean isPictureAllowed;
	long maxPicturesCount;
	long mandatoryPicturesCount;
	long position;
	long firstAdditionalProcess;
	long secondAdditionalProcess;
	long thirdAdditionalProcess;
	long reportId;
	boolean needToDelete;
	String iaReturn;
	long iaReturnTRID;
	String iaReturnTranslated;
	String iaDropOffReturn;
	long iaDropOffTRID;
	String iaDropOffReturnTranslated;
	@Implementation protected static int __New() { return Records.newRefnum(); }
	@Implementation protected long getId() { return id; }
	@Implementation protected void setId(long v) { id = v; }
	@Implementation protected String getName() { return name; }
	@Implementation protected void setName(String v) { name = v; }
	@Implementation protected long getTitle() { return title; }
	@Implementation protected void setTitle(long v) { title = v; }
	@Implementation protected long getProcessId() { return processId; }
	@Implementation protected void setProcessId(long v) { processId = v; }
	@Implementation protected long getCategoryId() { return categoryId; }
	@Implementation protected void setCategoryId(long v) { categoryId = v; }
	@Implementation protected String getOrientation() { return orientation; }
	@Implementation protected void setOrientation(String v) { orientation = v; }
	@Implementation protected boolean getDropoff() { return dropoff; }
	@Implementation protected void setDropoff(boolean v) { dropoff = v; }
	@Implementation protected boolean getRequired() { return required; }
	@Implementation protected void setRequired(boolean v) { required = v; }
	@Implementation protected boolean getNoRestart() { return noRestart; }
	@Implementation protected void setNoRestart(boolean v) { noRestart = v; }
	@Implementation protected long getPictureId() { return pictureId; }
	@Implementation protected void setPictureId(long v) { pictureId = v; }
	@Implementation protected long getDropoffPictureId() { return dropoffPictureId; }
	@Implementation protected void setDropoffPictureId(long v) { dropoffPictureId = v; }
	@Implementation protected boolean getIsAnnotationsActive() { return isAnnotationsActive; }
	@Implementation protected void setIsAnnotationsActive(boolean v) { isAnnotationsActive = v; }
	@Implementation protected boolean getIsPictureAllowed() { return isPictureAllowed; }
	@Implementation protected void setIsPictureAllowed(boolean v) { isPictureAllowed = v; }
	@Implementation protected long getMaxPicturesCount() { return maxPicturesCount; }
	@Implementation protected void setMaxPicturesCount(long v) { maxPicturesCount = v; }
	@Implementation protected long getMandatoryPicturesCount() { return mandatoryPicturesCount; }
	@Implementation protected void setMandatoryPicturesCount(long v) { mandatoryPicturesCount = v; }
	@Implementation protected long getPosition() { return position; }
	@Implementation protected void setPosition(long v) { position = v; }
	@Implementation protected long getFirstAdditionalProcess() { return firstAdditionalProcess; }
	@Implementation protected void setFirstAdditionalProcess(long v) { firstAdditionalProcess = v; }
	@Implementation protected long getSecondAdditionalProcess() { return secondAdditionalProcess; }
	@Implementation protected void setSecondAdditionalProcess(long v) { secondAdditionalProcess = v; }
	@Implementation protected long getThirdAdditionalProcess() { return thirdAdditionalProcess; }
	@Implementation protected void setThirdAdditionalProcess(long v) { thirdAdditionalProcess = v; }
	@Implementation protected long getReportId() { return reportId; }
	@Implementation protected void setReportId(long v) { reportId = v; }
	@Implementation protected boolean getNeedToDelete() { return needToDelete; }
	@Implementation protected void setNeedToDelete(boolean v) { needToDelete = v; }
	@Implementation protected String getIAReturn() { return iaReturn; }
	@Implementation protected void setIAReturn(String v) { iaReturn = v; }
	@Implementation protected long getIAReturnTRID() { return iaReturnTRID; }
	@Implementation protected void setIAReturnTRID(long v) { iaReturnTRID = v; }
	@Implementation protected String getIAReturnTranslated() { return iaReturnTranslated; }
	@Implementation protected void setIAReturnTranslated(String v) { iaReturnTranslated = v; }
	@Implementation protected String getIADropOffReturn() { return iaDropOffReturn; }
	@Implementation protected void setIADropOffReturn(String v) { iaDropOffReturn = v; }
	@Implementation protected long getIADropOffTRID() { return iaDropOffTRID; }
	@Implementation protected void setIADropOffTRID(long v) { iaDropOffTRID = v; }
	@Implementation protected String getIADropOffReturnTranslated() { return iaDropOffReturnTranslated; }
	@Implementation protected void setIADropOffReturnTranslated(String v) { iaDropOffReturnTranslated = v; }

	private boolean inDropoff() {
		return report != null && !report.getIsDropin() && report.getDropoff();
	}

	@Implementation protected void createLink(Struct containerObj) { report = containerObj; }

	@Implementation protected Struct getReport() { return report; }

	@Implementation protected void addInfoDamage(ProcessInfosDamages damage) {
		(inDropoff() ? dropoffInfosDamages : infosDamages).add(damage);
	}

	@Implementation protected long countInfosDamages() { return infosDamages.size(); }

	@Implementation protected long countDropoffInfosDamages() { return dropoffInfosDamages.size(); }

	/** The drop-in damage at position id. */
	@Implementation protected ProcessInfosDamages getInfosDamages(long id) { return Records.at(infosDamages, id); }

	@Implementation protected ProcessInfosDamages getDropoffInfosDamages(long index) {
		return Records.at(dropoffInfosDamages, index);
	}

	/** Removes the damage at position id of the side in use. */
	@Implementation protected void removeInfoDamage(long id) {
		List<ProcessInfosDamages> list = inDropoff() ? dropoffInfosDamages : infosDamages;
		if (id >= 0 && id < list.size()) list.remove((int) id);
	}

	/** Sets the description and rectangle (in degrees of the photo) of the damage at index. */
	@Implementation protected void setInfoDamage(long index, long processInfosDamageID, String degreeDescription,
			double degreeWidth, double degreeHeight, double degreeTop, double degreeLeft) {
		ProcessInfosDamages damage = Records.at(inDropoff() ? dropoffInfosDamages : infosDamages, index);
		if (damage == null) return;
		damage.setId(processInfosDamageID);
		damage.setDescription(degreeDescription);
		damage.setWidth(degreeWidth);
		damage.setHeight(degreeHeight);
		damage.setTop(degreeTop);
		damage.setLeft(degreeLeft);
	}

	@Implementation protected String getPicturePath() { return picturePath; }

	@Implementation protected String getDropoffPicturePath() { return dropoffPicturePath; }

	/** The drop-off photo, or a picture of a drop-off damage. */
	@Implementation protected boolean haveAnyDropoffPicture() {
		if (!dropoffPicturePath.isEmpty()) return true;
		for (ProcessInfosDamages d : dropoffInfosDamages) if (d.count() > 0) return true;
		return false;
	}

	/** Writes the photo of the side in use and returns its path. */
	@Implementation protected String writeImage(byte[] blob) throws Exception {
		if (inDropoff()) return dropoffPicturePath = Records.writePicture(blob, dropoffPicturePath);
		return picturePath = Records.writePicture(blob, picturePath);
	}

	void load(JsonObject json) {
		Records.load(this, json);
		load(Records.array(json, "infosDamages"), infosDamages);
		load(Records.array(json, "dropoffInfosDamages"), dropoffInfosDamages);
	}

	private static void load(JsonArray json, List<ProcessInfosDamages> list) {
		for (JsonElement d : json) {
			ProcessInfosDamages damage = new ProcessInfosDamages();
			((ShadowProcessInfosDamages) Shadow.extract(damage)).load(d.getAsJsonObject());
			list.add(damage);
		}
	}

	JsonObject toJson() {
		JsonObject json = Records.save(this);
		json.add("infosDamages", toJson(infosDamages));
		json.add("dropoffInfosDamages", toJson(dropoffInfosDamages));
		return json;
	}

	private static JsonArray toJson(List<ProcessInfosDamages> list) {
		JsonArray json = new JsonArray();
		for (ProcessInfosDamages d : list) json.add(((ShadowProcessInfosDamages) Shadow.extract(d)).toJson());
		return json;
	}
}
