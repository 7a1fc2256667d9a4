package report;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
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
	@Implementation protected void setId(long v) { id = v; changed(); }
	@Implementation protected String getName() { return name; }
	@Implementation protected void setName(String v) { name = v; changed(); }
	@Implementation protected long getTitle() { return title; }
	@Implementation protected void setTitle(long v) { title = v; changed(); }
	@Implementation protected long getProcessId() { return processId; }
	@Implementation protected void setProcessId(long v) { processId = v; changed(); }
	@Implementation protected long getCategoryId() { return categoryId; }
	@Implementation protected void setCategoryId(long v) { categoryId = v; changed(); }
	@Implementation protected String getOrientation() { return orientation; }
	@Implementation protected void setOrientation(String v) { orientation = v; changed(); }
	@Implementation protected boolean getDropoff() { return dropoff; }
	@Implementation protected void setDropoff(boolean v) { dropoff = v; changed(); }
	@Implementation protected boolean getRequired() { return required; }
	@Implementation protected void setRequired(boolean v) { required = v; changed(); }
	@Implementation protected boolean getNoRestart() { return noRestart; }
	@Implementation protected void setNoRestart(boolean v) { noRestart = v; changed(); }
	@Implementation protected long getPictureId() { return pictureId; }
	@Implementation protected void setPictureId(long v) { pictureId = v; changed(); }
	@Implementation protected long getDropoffPictureId() { return dropoffPictureId; }
	@Implementation protected void setDropoffPictureId(long v) { dropoffPictureId = v; changed(); }
	@Implementation protected boolean getIsAnnotationsActive() { return isAnnotationsActive; }
	@Implementation protected void setIsAnnotationsActive(boolean v) { isAnnotationsActive = v; changed(); }
	@Implementation protected boolean getIsPictureAllowed() { return isPictureAllowed; }
	@Implementation protected void setIsPictureAllowed(boolean v) { isPictureAllowed = v; changed(); }
	@Implementation protected long getMaxPicturesCount() { return maxPicturesCount; }
	@Implementation protected void setMaxPicturesCount(long v) { maxPicturesCount = v; changed(); }
	@Implementation protected long getMandatoryPicturesCount() { return mandatoryPicturesCount; }
	@Implementation protected void setMandatoryPicturesCount(long v) { mandatoryPicturesCount = v; changed(); }
	@Implementation protected long getPosition() { return position; }
	@Implementation protected void setPosition(long v) { position = v; changed(); }
	@Implementation protected long getFirstAdditionalProcess() { return firstAdditionalProcess; }
	@Implementation protected void setFirstAdditionalProcess(long v) { firstAdditionalProcess = v; changed(); }
	@Implementation protected long getSecondAdditionalProcess() { return secondAdditionalProcess; }
	@Implementation protected void setSecondAdditionalProcess(long v) { secondAdditionalProcess = v; changed(); }
	@Implementation protected long getThirdAdditionalProcess() { return thirdAdditionalProcess; }
	@Implementation protected void setThirdAdditionalProcess(long v) { thirdAdditionalProcess = v; changed(); }
	@Implementation protected long getReportId() { return reportId; }
	@Implementation protected void setReportId(long v) { reportId = v; changed(); }
	@Implementation protected boolean getNeedToDelete() { return needToDelete; }
	@Implementation protected void setNeedToDelete(boolean v) { needToDelete = v; changed(); }
	@Implementation protected String getIAReturn() { return iaReturn; }
	@Implementation protected void setIAReturn(String v) { iaReturn = v; changed(); }
	@Implementation protected long getIAReturnTRID() { return iaReturnTRID; }
	@Implementation protected void setIAReturnTRID(long v) { iaReturnTRID = v; changed(); }
	@Implementation protected String getIAReturnTranslated() { return iaReturnTranslated; }
	@Implementation protected void setIAReturnTranslated(String v) { iaReturnTranslated = v; changed(); }
	@Implementation protected String getIADropOffReturn() { return iaDropOffReturn; }
	@Implementation protected void setIADropOffReturn(String v) { iaDropOffReturn = v; changed(); }
	@Implementation protected long getIADropOffTRID() { return iaDropOffTRID; }
	@Implementation protected void setIADropOffTRID(long v) { iaDropOffTRID = v; changed(); }
	@Implementation protected String getIADropOffReturnTranslated() { return iaDropOffReturnTranslated; }
	@Implementation protected void setIADropOffReturnTranslated(String v) { iaDropOffReturnTranslated = v; changed(); }

	private boolean inDropoff() {
		return report != null && !report.getIsDropin() && report.getDropoff();
	}

	@Implementation protected void createLink(Struct containerObj) { report = containerObj; }

	@Implementation protected Struct getReport() { return report; }

	@Implementation protected void addInfoDamage(ProcessInfosDamages damage) {
		(inDropoff() ? dropoffInfosDamages : infosDamages).add(damage);
		changed();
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
		if (id >= 0 && id < list.size()) {
			list.remove((int) id);
			changed();
		}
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
		changed();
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
		if (inDropoff()) dropoffPicturePath = Records.writePicture(blob, dropoffPicturePath);
		else picturePath = Records.writePicture(blob, picturePath);
		changed();
		return inDropoff() ? dropoffPicturePath : picturePath;
	}

	void load(JsonObject json) {
		Records.load(this, json);
		load(Records.array(json, "infosDamages"), infosDamages);
		load(Records.array(json, "dropoffInfosDamages"), dropoffInfosDamages);
		loadInfos(Records.array(json, "infos"), infos);
		loadInfos(Records.array(json, "dropoffInfos"), dropoffInfos);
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
		json.add("infos", infosToJson(infos));
		json.add("dropoffInfos", infosToJson(dropoffInfos));
		return json;
	}

	private static JsonArray toJson(List<ProcessInfosDamages> list) {
		JsonArray json = new JsonArray();
		for (ProcessInfosDamages d : list) json.add(((ShadowProcessInfosDamages) Shadow.extract(d)).toJson());
		return json;
	}

	// Change tracking: each change of the record (setters, damages, photos, price lines, answers, onChange) becomes
	// the last change and goes to the handler; uid() is a number unique to this record in this run.
	transient final long uid = Records.newRefnum();
	transient ChangeHandler handler;
	transient Change lastChange;

	private void changed() { onChange(String.valueOf(uid)); }

	@Implementation protected void saveHandler(ChangeHandler saveHandler) { handler = saveHandler; }

	/** What has this uid (the process's own uid(), or another such as one of its damages') changed. */
	@Implementation protected void onChange(String uid) {
		Change change = new Change();
		change.setUid(uid);
		change.setTime(System.currentTimeMillis());
		lastChange = change;
		if (handler != null) handler.onChange(change);
	}

	/** Null before any change. */
	@Implementation protected Change getLastChange() { return lastChange; }

	@Implementation protected long uid() { return uid; }

	// The image checks' answers, per side: drop-in in IAReturn, drop-off in IADropOffReturn. getIAModels: the checks
	// the template asks for on this process, as the report's JSON gives them ("iaModels").
	String iaModels = "";

	@Implementation protected void setReturnIA(String str) {
		if (inDropoff()) iaDropOffReturn = str;
		else iaReturn = str;
		changed();
	}

	@Implementation protected String getReturnIA() { return inDropoff() ? getDropoffReturnIA() : getDropinReturnIA(); }

	@Implementation protected String getDropinReturnIA() { return iaReturn == null ? "" : iaReturn; }

	@Implementation protected String getDropoffReturnIA() { return iaDropOffReturn == null ? "" : iaDropOffReturn; }

	@Implementation protected String getIAModels() { return iaModels; }

	// Price lines (report.ProcessInfos), one list per side as the damages: added, removed and cleaned on the side in use.
	transient final List<ProcessInfos> infos = new ArrayList<>();
	transient final List<ProcessInfos> dropoffInfos = new ArrayList<>();

	@Implementation protected void addInfos(long damageID, long italyProcessID, String format, double price,
			double sellPrice, double discountAmount, double discountPercentage) {
		ProcessInfos line = new ProcessInfos();
		line.setDamageID(damageID);
		line.setItalyProcessID(italyProcessID);
		line.setFormat(format);
		line.setPrice(price);
		line.setSellPrice(sellPrice);
		line.setDiscountAmount(discountAmount);
		line.setDiscountPercentage(discountPercentage);
		(inDropoff() ? dropoffInfos : infos).add(line);
		changed();
	}

	@Implementation protected long infosCount() { return infos.size(); }

	@Implementation protected ProcessInfos infosGet(long index) { return Records.at(infos, index); }

	@Implementation protected long dropoffInfosCount() { return dropoffInfos.size(); }

	@Implementation protected ProcessInfos dropoffInfosGet(long index) { return Records.at(dropoffInfos, index); }

	@Implementation protected void removeInfos(long index) {
		List<ProcessInfos> list = inDropoff() ? dropoffInfos : infos;
		if (index >= 0 && index < list.size()) {
			list.remove((int) index);
			changed();
		}
	}

	@Implementation protected void infosClean() {
		(inDropoff() ? dropoffInfos : infos).clear();
		changed();
	}

	private static void loadInfos(JsonArray json, List<ProcessInfos> list) {
		for (JsonElement i : json) {
			ProcessInfos line = new ProcessInfos();
			Records.load((ShadowProcessInfos) Shadow.extract(line), i);
			list.add(line);
		}
	}

	private static JsonArray infosToJson(List<ProcessInfos> list) {
		JsonArray json = new JsonArray();
		for (ProcessInfos i : list) json.add(Records.save(Shadow.extract(i)));
		return json;
	}

	// Temporary pictures: the process's own in the folder getTempPath() (the caller writes them), its damages' in
	// theirs (ProcessInfosDamages.getTempName).
	private File temp() { return Records.temp("process" + uid); }

	private List<ProcessInfosDamages> damages() {
		List<ProcessInfosDamages> all = new ArrayList<>(infosDamages);
		all.addAll(dropoffInfosDamages);
		return all;
	}

	@Implementation protected String getTempPath() { return temp().getPath(); }

	@Implementation protected boolean haveTemporyData() {
		if (Records.hasFiles(temp())) return true;
		for (ProcessInfosDamages d : damages()) {
			if (Records.hasFiles(((ShadowProcessInfosDamages) Shadow.extract(d)).temp())) return true;
		}
		return false;
	}

	@Implementation protected void removeTemporary() {
		Records.clear(temp());
		for (ProcessInfosDamages d : damages()) d.removeTemporary();
	}

	// Additional picture processes: index 0, 1, 2 give the First, Second, Third AdditionalProcess id (0 elsewhere); its
	// CProcess carries that id and the name of the report's process of that processId ("" if none); none for id 0.
	transient final CProcess[] additional = new CProcess[3];

	@Implementation protected long getAdditionalPictureProcessID(long index) {
		return index == 0 ? firstAdditionalProcess : index == 1 ? secondAdditionalProcess : index == 2 ? thirdAdditionalProcess : 0;
	}

	@Implementation protected CProcess getAdditionalPictureProcess(long index) {
		long id = getAdditionalPictureProcessID(index);
		if (id == 0) return null;
		CProcess process = additional[(int) index];
		if (process == null || process.getId() != id) (process = additional[(int) index] = new CProcess()).setId(id);
		process.setName("");
		for (long i = 0; report != null && i < report.countProcess(); i++)
			if (report.getProcess(i).getProcessId() == id) process.setName(report.getProcess(i).getName());
		return process;
	}

	// State: S3 paths (the photos on the backend's storage, from the JSON or updateByItem), compared flag, title
	// translations ("translations":{"31":"Front"} in the process's JSON, as a template's).
	String picturePathS3 = "";
	String dropoffPicturePathS3 = "";
	boolean compared;
	Map<String, String> translations = new HashMap<>();

	/** The photo of the side in use is there (if required) and each damage of that side has mandatoryPicturesCount pictures. */
	@Implementation protected boolean isCompleted() {
		if (required && (inDropoff() ? dropoffPicturePath : picturePath).isEmpty()) return false;
		for (ProcessInfosDamages d : inDropoff() ? dropoffInfosDamages : infosDamages) {
			if (d.count() < mandatoryPicturesCount) return false;
		}
		return true;
	}

	@Implementation protected boolean isCompared() { return compared; }

	@Implementation protected void setCompared(boolean compare) {
		compared = compare;
		changed();
	}

	/** The drop-in photo, or a picture of a drop-in damage. */
	@Implementation protected boolean haveAnyPicture() {
		if (!picturePath.isEmpty()) return true;
		for (ProcessInfosDamages d : infosDamages) if (d.count() > 0) return true;
		return false;
	}

	/** The photo has an S3 path and no local file. */
	@Implementation protected boolean havePictureToDownload() {
		return !picturePathS3.isEmpty() && !new File(picturePath).isFile();
	}

	@Implementation protected boolean haveDropoffPictureToDownload() {
		return !dropoffPicturePathS3.isEmpty() && !new File(dropoffPicturePath).isFile();
	}

	@Implementation protected String getPicturePathS3() { return picturePathS3; }

	@Implementation protected String getDropoffPicturePathS3() { return dropoffPicturePathS3; }

	/** The MIME type of the photo of the side in use, from its first bytes; "" without a photo or if unknown. */
	@Implementation protected String imgType() {
		try (InputStream in = new BufferedInputStream(new FileInputStream(inDropoff() ? dropoffPicturePath : picturePath))) {
			String type = URLConnection.guessContentTypeFromStream(in);
			return type == null ? "" : type;
		} catch (IOException e) {
			return "";
		}
	}

	/** The id of the photo of the side in use in the image cache (cachedimage). */
	@Implementation protected long getProcessCachedId() { return inDropoff() ? dropoffPictureId : pictureId; }

	@Implementation protected String titleTr() { return translations.getOrDefault(String.valueOf(title), ""); }

	/** The process's name in its template made unique by its processId: "name_processId". */
	@Implementation protected String uTplName() { return name + "_" + processId; }

	/** The process then stands for its template, not an inspection: its photos, damages, lines and answers go. */
	@Implementation protected void setTemplateMode() {
		picturePath = dropoffPicturePath = "";
		infosDamages.clear();
		dropoffInfosDamages.clear();
		infos.clear();
		dropoffInfos.clear();
		iaReturn = iaDropOffReturn = null;
		changed();
	}

	/** The drop-off damages become copies of the drop-in ones, fields only (no pictures). */
	@Implementation protected void duplicateInfoDamages() {
		dropoffInfosDamages.clear();
		for (ProcessInfosDamages d : infosDamages) {
			JsonObject json = ((ShadowProcessInfosDamages) Shadow.extract(d)).toJson();
			json.remove("pictures");
			json.remove("picturesS3");
			json.remove("pictureToDownload");
			ProcessInfosDamages copy = new ProcessInfosDamages();
			((ShadowProcessInfosDamages) Shadow.extract(copy)).load(json);
			dropoffInfosDamages.add(copy);
		}
		changed();
	}

	/** Takes the fields of obj, the API's record of this process, but keeps its own local photos, damages and lines. */
	@Implementation protected void updateByApi(Process obj) {
		JsonObject json = Records.save(Shadow.extract(obj));
		json.remove("picturePath");
		json.remove("dropoffPicturePath");
		Records.load(this, json);
		changed();
	}

	/** Takes the S3 paths of the item's photos. */
	@Implementation protected void updateByItem(items.Process obj) {
		picturePathS3 = obj.getPicturePathS3();
		dropoffPicturePathS3 = obj.getDropoffPicturePathS3();
		changed();
	}

	/** Drops its change handler and its temporary pictures. */
	@Implementation protected void close() {
		handler = null;
		removeTemporary();
	}
}
