package cachedimage;

import config.ShadowEnvironment;
import fscache.FileCache;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Part of the native core's stand-in: the cachedimage package. An image is fetched by its hash from
 * the current Environment's getCacheURL(hash), its thumbnail from getCacheURL("thumb/" + hash),
 * into the core's file cache (cachedimage/<hash>, cachedimage/thumb/<hash> under the app's files
 * dir), and is known afterwards by the index it was asked under.
 */
@Implements(Cachedimage.class)
public class ShadowCachedimage {
	private static final Map<Long, String> paths = new ConcurrentHashMap<>();
	private static final Map<Long, String> thumbs = new ConcurrentHashMap<>();

	@Implementation protected static void get(long index, String hash, Delegate delegate) {
		fetch(paths, index, hash, delegate);
	}

	@Implementation protected static void getThumb(long index, String hash, Delegate delegate) {
		fetch(thumbs, index, "thumb/" + hash, delegate);
	}

	@Implementation protected static Struct getSync(long index, String hash) throws Exception {
		Struct image = new Struct();
		image.setIndex(index);
		image.setHash(hash);
		image.setData(fetch(paths, index, hash));
		return image;
	}

	@Implementation protected static String getPath(long index) { return paths.getOrDefault(index, ""); }

	@Implementation protected static String getPathThumb(long index) { return thumbs.getOrDefault(index, ""); }

	/** The bytes of the image at index, or null. */
	@Implementation protected static byte[] getCache(long index) {
		try {
			return Files.readAllBytes(Paths.get(paths.get(index)));
		} catch (Exception e) {
			return null;
		}
	}

	/** Caches s's data as the image of its hash, known by its index; returns its path ("" on failure). */
	@Implementation protected static String setCache(Struct s) {
		try {
			paths.put(s.getIndex(), FileCache.put("cachedimage/" + s.getHash(), s.getData()));
		} catch (Exception e) {
			return "";
		}
		return paths.get(s.getIndex());
	}

	private static byte[] fetch(Map<Long, String> paths, long index, String key) throws Exception {
		byte[] data = FileCache.get("cachedimage/" + key, ShadowEnvironment.current().getCacheURL(key));
		paths.put(index, FileCache.file("cachedimage/" + key).getPath());
		return data;
	}

	/** Fetches on a thread of its own and tells delegate there. */
	private static void fetch(Map<Long, String> paths, long index, String key, Delegate delegate) {
		new Thread(() -> {
			try {
				fetch(paths, index, key);
			} catch (Exception e) {
				delegate.onCachedImageError(e);
				return;
			}
			delegate.onCachedImageSuccess(index, paths.get(index));
		}).start();
	}

	@Resetter public static void reset() {
		paths.clear();
		thumbs.clear();
	}
}
