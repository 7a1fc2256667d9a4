package report;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import org.robolectric.RuntimeEnvironment;

/**
 * Part of the native core's stand-in: what the record shadows share. A record's fields are the
 * non-transient fields of its shadow, read from and written to the report's JSON with Gson.
 */
public final class Records {
	private static final AtomicInteger refnums = new AtomicInteger();

	private Records() {}

	/** A fresh refnum for a record created on the Java side; the core's records of every package share it. */
	public static int newRefnum() {
		return refnums.incrementAndGet();
	}

	/** Fills the fields of shadow from the JSON object. */
	@SuppressWarnings("unchecked")
	static <T> T load(T shadow, JsonElement json) {
		Class<T> type = (Class<T>) shadow.getClass();
		Gson gson = new GsonBuilder().registerTypeAdapter(type, (InstanceCreator<T>) t -> shadow).create();
		return gson.fromJson(json, type);
	}

	/** The fields of shadow as a JSON object. */
	static JsonObject save(Object shadow) {
		return new Gson().toJsonTree(shadow).getAsJsonObject();
	}

	static JsonArray array(JsonObject json, String name) {
		return json.has(name) ? json.getAsJsonArray(name) : new JsonArray();
	}

	static <T> T at(List<T> list, long index) {
		return index >= 0 && index < list.size() ? list.get((int) index) : null;
	}

	/** Writes a picture under the app's files dir, in place of previous when there is one. */
	static String writePicture(byte[] blob, String previous) throws IOException {
		File file = previous != null && !previous.isEmpty() ? new File(previous)
				: new File(RuntimeEnvironment.getApplication().getFilesDir(), "pictures/" + UUID.randomUUID() + ".jpg");
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), blob);
		return file.getPath();
	}

	/** A folder of the core's temporary files under the app's files dir, made if absent. */
	static File temp(String name) {
		File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tmp/" + name);
		dir.mkdirs();
		return dir;
	}

	static boolean hasFiles(File dir) {
		String[] names = dir.list();
		return names != null && names.length > 0;
	}

	static void clear(File dir) {
		File[] files = dir.listFiles();
		if (files != null) for (File file : files) file.delete();
	}
}
