/*
 * Tests the Cachedimage bindings against a Backend started before each test and stopped after it.
 * Images are fetched by hash, either through delegate callbacks or the blocking getSync, then
 * written to disk and looked up afterwards by index. The fetch helper turns the callbacks into a
 * blocking result, so every test reads as plain sequential calls.
 */
package cachedimage;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import backend.Backend;
import config.Environment;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CachedimageTest {
	static final byte[] IMAGE = {1, 2, 3};
	final Backend backend = new Backend();

	@Before
	public void pointEnvironmentAtBackend() throws Exception {
		Environment environment = new Environment();
		// backend.start() returns the base URL, and the cache URL is that plus "/cache". That is
		// why images are put under "/cache/<hash>" and thumbnails under "/cache/thumb/<hash>".
		environment.setBaseUrl(backend.start());
		environment.setCacheUrl(environment.getBaseUrl() + "/cache");
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void imageIsFetchedByHashCachedAndKnownByIndex() throws Exception {
		backend.put("/cache/ab12", IMAGE);
		backend.put("/cache/thumb/ab12", new byte[] {4});
		String path = fetch(false, 2, "ab12");
		assertEquals(path, Cachedimage.getPath(2));
		assertArrayEquals(IMAGE, Files.readAllBytes(Paths.get(path)));
		assertArrayEquals(IMAGE, Cachedimage.getCache(2));

		// The backend copy is replaced with other bytes so the next getSync shows where its data
		// came from. It still returns IMAGE, and index 5 maps to the same file path as index 2, so
		// the hash, not the index, decides the cached file.
		backend.put("/cache/ab12", new byte[] {9});
		Struct image = Cachedimage.getSync(5, "ab12");
		assertArrayEquals(IMAGE, image.getData());
		assertEquals(path, Cachedimage.getPath(5));

		String thumb = fetch(true, 2, "ab12");
		assertEquals(thumb, Cachedimage.getPathThumb(2));
		assertArrayEquals(new byte[] {4}, Files.readAllBytes(Paths.get(thumb)));
	}

	@Test
	public void setCacheKeepsAnImageUnderItsIndexAndHash() throws Exception {
		Struct image = new Struct();
		image.setIndex(7);
		image.setHash("cd34");
		image.setData(IMAGE);
		// setCache returns the path it stored the image under, and that must equal the index
		// lookup. getSync with another index (8) and the same hash is then answered from the
		// cache.
		assertEquals(Cachedimage.setCache(image), Cachedimage.getPath(7));
		assertArrayEquals(IMAGE, Cachedimage.getCache(7));
		assertArrayEquals(IMAGE, Cachedimage.getSync(8, "cd34").getData());
	}

	@Test
	public void imageMissingOnTheBackendFails() {
		// getSync reports failure by throwing. The callback form reports it through
		// onCachedImageError, which fetch turns into an ExecutionException from the future. An
		// index whose fetch failed has an empty path and a null cache.
		assertThrows(Exception.class, () -> Cachedimage.getSync(1, "none"));
		assertThrows(ExecutionException.class, () -> fetch(false, 1, "none"));
		assertThrows(ExecutionException.class, () -> fetch(true, 1, ""));
		assertEquals("", Cachedimage.getPath(1));
		assertNull(Cachedimage.getCache(1));
	}

	private static String fetch(boolean thumb, long index, String hash) throws Exception {
		CompletableFuture<String> result = new CompletableFuture<>();
		Delegate delegate = new Delegate() {
			@Override public void onCachedImageError(Exception err) { result.completeExceptionally(err); }
			@Override public void onCachedImageSuccess(long i, String path) { result.complete(i + ":" + path); }
		};
		if (thumb) Cachedimage.getThumb(index, hash, delegate); else Cachedimage.get(index, hash, delegate);
		// Waits at most 10 seconds, so a callback that never fires fails the test with a
		// TimeoutException instead of hanging it.
		return result.get(10, SECONDS).substring((index + ":").length());
	}
}
