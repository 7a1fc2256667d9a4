package report;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import items.Damage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: report.ProcessInfosDamages, one damage of a photo, with its
 * fields and its pictures (files under the app's files dir, in order).
 */
@Implements(ProcessInfosDamages.class)
public class ShadowProcessInfosDamages {
	List<String> pictures = new ArrayList<>();
	long id;
	long index;
	long choice;
	String description;
	double height;
	double width;
	double left;
	double top;
	long processID;
	long processPosition;
	long additionalPicturesCount;
	long additionalPictureID_1;
	long additionalPictureID_2;
	long additionalPictureID_3;
	long matrixPrice;
	boolean isPrice;
	long tmpMatrixPrice;
	boolean tmpIsPrice;
	@Implementation protected static int __New() { return Records.newRefnum(); }
	@Implementation protected long getId() { return id; }
	@Implementation protected void setId(long v) { id = v; }
	@Implementation protected long getIndex() { return index; }
	@Implementation protected void setIndex(long v) { index = v; }
	@Implementation protected long getChoice() { return choice; }
	@Implementation protected void setChoice(long v) { choice = v; }
	@Implementation protected String getDescription() { return description; }
	@Implementation protected void setDescription(String v) { description = v; }
	@Implementation protected double getHeight() { return height; }
	@Implementation protected void setHeight(double v) { height = v; }
	@Implementation protected double getWidth() { return width; }
	@Implementation protected void setWidth(double v) { width = v; }
	@Implementation protected double getLeft() { return left; }
	@Implementation protected void setLeft(double v) { left = v; }
	@Implementation protected double getTop() { return top; }
	@Implementation protected void setTop(double v) { top = v; }
	@Implementation protected long getProcessID() { return processID; }
	@Implementation protected void setProcessID(long v) { processID = v; }
	@Implementation protected long getProcessPosition() { return processPosition; }
	@Implementation protected void setProcessPosition(long v) { processPosition = v; }
	@Implementation protected long getAdditionalPicturesCount() { return additionalPicturesCount; }
	@Implementation protected void setAdditionalPicturesCount(long v) { additionalPicturesCount = v; }
	@Implementation protected long getAdditionalPictureID_1() { return additionalPictureID_1; }
	@Implementation protected void setAdditionalPictureID_1(long v) { additionalPictureID_1 = v; }
	@Implementation protected long getAdditionalPictureID_2() { return additionalPictureID_2; }
	@Implementation protected void setAdditionalPictureID_2(long v) { additionalPictureID_2 = v; }
	@Implementation protected long getAdditionalPictureID_3() { return additionalPictureID_3; }
	@Implementation protected void setAdditionalPictureID_3(long v) { additionalPictureID_3 = v; }
	@Implementation protected long getMatrixPrice() { return matrixPrice; }
	@Implementation protected void setMatrixPrice(long v) { matrixPrice = v; }
	@Implementation protected boolean getIsPrice() { return isPrice; }
	@Implementation protected void setIsPrice(boolean v) { isPrice = v; }
	@Implementation protected long getTMPMatrixPrice() { return tmpMatrixPrice; }
	@Implementation protected void setTMPMatrixPrice(long v) { tmpMatrixPrice = v; }
	@Implementation protected boolean getTMPIsPrice() { return tmpIsPrice; }
	@Implementation protected void setTMPIsPrice(boolean v) { tmpIsPrice = v; }

	@Implementation protected long count() { return pictures.size(); }

	@Implementation protected String writeImage(byte[] blob) throws Exception {
		String path = Records.writePicture(blob, null);
		pictures.add(path);
		return path;
	}

	/** Writes the picture at index, in place of the one there; past the end it is added. */
	@Implementation protected String writeImageByID(byte[] blob, long index) throws Exception {
		if (index < 0 || index >= pictures.size()) return writeImage(blob);
		return Records.writePicture(blob, pictures.get((int) index));
	}

	/** The S3 paths of the pictures of the item last taken (updatePicturesByItem), in the item's order. */
	List<String> picturesS3 = new ArrayList<>();
	/** That item had a picture still to download, which was skipped. */
	boolean pictureToDownload;

	/**
	 * Takes the damage item's pictures: the bytes of its picture i are written as this damage's
	 * picture i (in place of the one there, else added); a picture still to download is skipped.
	 * Each picture's S3 path is kept.
	 */
	@Implementation protected void updatePicturesByItem(Damage damage) {
		picturesS3.clear();
		pictureToDownload = damage.havePictureToDownload();
		for (long i = 0; i < damage.count(); i++) {
			byte[] data = damage.getData(i);
			try {
				picturesS3.add(damage.getPicturePathS3(i));
				if (data != null) writeImageByID(data, i);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	@Implementation protected String getPicturePath(long index) throws Exception {
		String path = Records.at(pictures, index);
		if (path == null) throw new Exception("no picture at " + index);
		return path;
	}

	@Implementation protected String getPicturePathS3(long index) throws Exception {
		String path = Records.at(picturesS3, index);
		if (path == null) throw new Exception("no picture at " + index);
		return path;
	}

	@Implementation protected boolean havePictureToDownload() { return pictureToDownload; }

	void load(JsonObject json) {
		Records.load(this, json);
	}

	JsonObject toJson() {
		return Records.save(this);
	}

	// Link to its process (createLink/removeLink); getPrice sums that process's price lines for this damage.
	@RealObject transient ProcessInfosDamages real;
	transient Process process;

	@Implementation protected void createLink(Process process, Struct report) { this.process = process; }

	@Implementation protected void removeLink() { process = null; }

	/** The rounded sum of the prices of the linked process's lines for its id, on its side; 0 unlinked. */
	@Implementation protected long getPrice() {
		if (process == null) return 0;
		ShadowProcess shadow = Shadow.extract(process);
		double sum = 0;
		boolean dropoff = shadow.dropoffInfosDamages.stream().anyMatch(d -> d == real);
		for (ProcessInfos line : dropoff ? shadow.dropoffInfos : shadow.infos)
			if (line.getDamageID() == id) sum += line.getPrice();
		return Math.round(sum);
	}

	// Temporary pictures: picture index's temporary file is index.jpg in a folder of this damage's own; the caller writes it.
	transient final long tempKey = Records.newRefnum();

	File temp() { return Records.temp("damage" + tempKey); }

	@Implementation protected String getTempName(long index) { return new File(temp(), index + ".jpg").getPath(); }

	@Implementation protected boolean haveTemporyData(long index) { return new File(getTempName(index)).isFile(); }

	@Implementation protected void removeTemporary() { Records.clear(temp()); }

	// Matrix questionnaire. The report's JSON holds it as "matrix": a question, each answer of which may lead to the
	// next one: {"question":"Part?","answers":[{"answer":"Door","next":{"question":"Damage?","answers":[...]}},
	// {"answer":"Roof"}]}. The damage reads it through its link's report (createLink). answers: the chosen ones, in
	// order; the walk ends on an answer without next. Answers changed since the last ended walk are an edit that
	// cancelEdit undoes.
	static class Question {
		String question;
		List<Answer> answers = new ArrayList<>();
	}

	static class Answer {
		String answer;
		Question next;
	}

	List<String> answers = new ArrayList<>();
	transient List<String> beforeEdit;

	/** The linked report's questionnaire; null unlinked or without one. */
	private Question matrix() {
		Struct report = process == null ? null : process.getReport();
		return report == null ? null : ((ShadowStruct) Shadow.extract(report)).matrix;
	}

	@Implementation protected boolean isMatrix() { return matrix() != null; }

	/** The question that the answers lead to; null when the walk has ended or there is no questionnaire. */
	private Question current() {
		Question question = matrix();
		for (String chosen : answers) {
			Answer answer = question == null ? null : find(question, chosen);
			question = answer == null ? null : answer.next;
		}
		return question;
	}

	private static Answer find(Question question, String text) {
		for (Answer answer : question.answers) if (answer.answer.equals(text)) return answer;
		return null;
	}

	private void edit() {
		if (beforeEdit == null) beforeEdit = new ArrayList<>(answers);
	}

	private static String toJson(List<String> list) {
		JsonArray json = new JsonArray();
		for (String item : list) json.add(item);
		return json.toString();
	}

	/** "" when no question is left. */
	@Implementation protected String getQuestion() {
		Question question = current();
		return question == null ? "" : question.question;
	}

	/** The current question's answers, a JSON array of strings. */
	@Implementation protected String getAnswers() {
		List<String> list = new ArrayList<>();
		Question question = current();
		if (question != null) for (Answer answer : question.answers) list.add(answer.answer);
		return toJson(list);
	}

	/** Chooses an answer of the current question; an answer leading to no question ends the walk. */
	@Implementation protected void setAnswer(String str) throws Exception {
		Question question = current();
		Answer answer = question == null ? null : find(question, str);
		if (answer == null) throw new Exception("not an answer of the current question: " + str);
		edit();
		answers.add(str);
		if (answer.next == null) beforeEdit = null;
	}

	@Implementation protected String getSelectedAnswers() { return toJson(answers); }

	@Implementation protected void removeLastAnswer() throws Exception {
		if (answers.isEmpty()) throw new Exception("no answer to remove");
		edit();
		answers.remove(answers.size() - 1);
	}

	/** Clears the chosen answers: the walk starts again. */
	@Implementation protected void removeAnswers() {
		edit();
		answers.clear();
	}

	/** Back to the answers of the last ended walk (none for a new damage). */
	@Implementation protected void cancelEdit() {
		if (beforeEdit != null) answers = beforeEdit;
		beforeEdit = null;
	}
}
