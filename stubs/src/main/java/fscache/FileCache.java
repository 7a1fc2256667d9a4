package fscache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import org.robolectric.RuntimeEnvironment;

/**
 * Part of the native core's stand-in: its file cache (package fscache), which templates and
 * cachedimage share: files under the app's files dir, filled from the backend on first use.
 */
public final class FileCache {
	private FileCache() {}

	public static File file(String name) {
		return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
	}

	/** The cached file name; when absent, what url serves, written to it first. Throws when the fetch fails. */
	public static byte[] get(String name, String url) throws Exception {
		if (file(name).isFile()) return Files.readAllBytes(file(name).toPath());
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception(url + ": HTTP " + connection.getResponseCode());
			}
			try (InputStream in = connection.getInputStream()) {
				byte[] data = in.readAllBytes();
				put(name, data);
				return data;
			}
		} finally {
			connection.disconnect();
		}
	}

	/** Writes data to the cached file name and returns its path. */
	public static String put(String name, byte[] data) throws IOException {
		File file = file(name);
		file.getParentFile().mkdirs();
		Files.write(file.toPath(), data);
		return file.getPath();
	}
}
