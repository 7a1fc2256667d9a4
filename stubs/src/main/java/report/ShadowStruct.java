/*
 * Keeps a report's state in plain fields and lists. load fills it from JSON: it builds each
 * Process, links that process and its damage entries to the real Struct, and keeps each part's
 * JSON object as it is. toJson, behind serialize, writes the same state back.
 */
package report;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: report.Struct, the report itself, with its flags and its
 * processes in order, and its parts (the JSON's "parts" array). Report.newObject builds it from the
 * report's JSON; serialize gives it back.
 */
@Implements(Struct.class)
public class ShadowStruct {
	@RealObject transient Struct real;
	transient final List<Process> processes = new ArrayList<>();
	transient final List<Part> parts = new ArrayList<>();
	long id;
	boolean dropoff;
	boolean isDropin;
	boolean isHistory;
	boolean isMatrix;
	/** The matrix questionnaire that the report's damages answer (see ShadowProcessInfosDamages). */
	ShadowProcessInfosDamages.Question matrix;
	@Implementation protected static int __New() { return Records.newRefnum(); }
	@Implementation protected long getId() { return id; }
	@Implementation protected void setId(long v) { id = v; }
	@Implementation protected boolean getDropoff() { return dropoff; }
	@Implementation protected void setDropoff(boolean v) { dropoff = v; }
	@Implementation protected boolean getIsDropin() { return isDropin; }
	@Implementation protected void setIsDropin(boolean v) { isDropin = v; }
	@Implementation protected boolean getIsHistory() { return isHistory; }
	@Implementation protected void setIsHistory(boolean v) { isHistory = v; }
	@Implementation protected boolean getIsMatrix() { return isMatrix; }
	@Implementation protected void setIsMatrix(boolean v) { isMatrix = v; }

	@Implementation protected long countProcess() { return processes.size(); }

	@Implementation protected Process getProcess(long index) { return Records.at(processes, index); }

	@Implementation protected Part getPart(long index) { return Records.at(parts, index); }

	@Implementation protected String serialize() { return toJson().toString(); }

	void load(JsonObject json) {
		Records.load(this, json);
		for (JsonElement p : Records.array(json, "processes")) {
			Process process = new Process();
			ShadowProcess shadow = Shadow.extract(process);
			shadow.load(p.getAsJsonObject());
			process.createLink(real);
			for (ProcessInfosDamages d : shadow.infosDamages) d.createLink(process, real);
			for (ProcessInfosDamages d : shadow.dropoffInfosDamages) d.createLink(process, real);
			processes.add(process);
		}
		for (JsonElement p : Records.array(json, "parts")) {
			Part part = new Part();
			((ShadowPart) Shadow.extract(part)).json = p.getAsJsonObject();
			parts.add(part);
		}
	}

	JsonObject toJson() {
		JsonObject json = Records.save(this);
		JsonArray list = new JsonArray();
		for (Process p : processes) list.add(((ShadowProcess) Shadow.extract(p)).toJson());
		json.add("processes", list);
		JsonArray partList = new JsonArray();
		for (Part p : parts) partList.add(((ShadowPart) Shadow.extract(p)).json);
		json.add("parts", partList);
		return json;
	}
}
