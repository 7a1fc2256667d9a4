/*
 * Tests Templates against a loopback Backend. Before each test, Environment's base URL is pointed
 * at the backend and the template JSON is stored under /templates/9. Fetches then go over HTTP,
 * synchronously or through a TemplateDelegate, and land in a cache that later reads use.
 */
package templates;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import backend.Backend;
import config.Environment;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TemplatesTest {
	/**
	 * The title 31 and description 32 are resolved through the translations map.
	 */
	static final String JSON = "{\"id\":9,\"title\":31,\"description\":32,\"dropoff\":true,\"type\":\"car\","
			+ "\"translations\":{\"31\":\"Check-in\",\"32\":\"Front and back\"},\"processes\":[{\"id\":1}]}";
	final Backend backend = new Backend();

	@Before
	public void pointEnvironmentAtBackend() throws Exception {
		new Environment().setBaseUrl(backend.start());
		backend.put("/templates/9", JSON.getBytes(UTF_8));
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	@Test
	public void templateIsFetchedTranslatedAndCached() throws Exception {
		Template template = Templates.newObject("{\"id\":9}");
		assertFalse(template.haveInCache());
		assertEquals(JSON, template.getFullJsonStringSync(true));
		assertTrue(template.haveInCache());

		// The backend now serves "{}", so the translated answer that follows is expected to come
		// from the cache. Passing false leaves out the processes.
		backend.put("/templates/9", "{}".getBytes(UTF_8));
		String light = Templates.getFullJsonStringSync(false, 9);
		assertFalse(light.contains("processes"));
		Template read = Templates.newObject(light);
		assertEquals("Check-in", read.getTitleTr());
		assertEquals("Front and back", read.getDescriptionTr());
		assertTrue(read.getDropoff());
		assertEquals(read, Templates.newObject(read.serialize()));
		// The fields are named in a comma list with spaces allowed, and the answer keeps that
		// order.
		assertEquals("{\"type\":\"car\",\"id\":9}", template.getFullJsonStringWithFieldsSync("type, id"));

		// Once the cache is gone, the next fetch reads the backend's "{}".
		template.removeAllCache();
		assertFalse(template.haveInCache());
		assertEquals("{}", Templates.getFullJsonStringSync(true, 9));
	}

	@Test
	public void asynchronousFetchTellsTheDelegate() throws Exception {
		assertEquals(JSON, fetch(9));
		assertThrows(ExecutionException.class, () -> fetch(404));
	}

	@Test
	public void unknownIdEmptyFieldsAndEmptyBaseUrlThrow() {
		// An id the backend does not hold throws and leaves nothing cached. An empty field list or
		// an empty base URL also throws.
		assertThrows(Exception.class, () -> Templates.getFullJsonStringSync(true, 404));
		assertFalse(Templates.newObject("{\"id\":404}").haveInCache());
		assertThrows(Exception.class, () -> Templates.getFullJsonStringWithFieldsSync(9, ""));
		new Environment().setBaseUrl("");
		assertThrows(Exception.class, () -> Templates.getFullJsonStringSync(true, 9));
	}

	/**
	 * Bridges the delegate to a CompletableFuture and waits up to 10 seconds. onTemplateError
	 * makes get throw an ExecutionException wrapping the error.
	 */
	private static String fetch(long id) throws Exception {
		CompletableFuture<String> result = new CompletableFuture<>();
		Templates.newObject("{\"id\":" + id + "}").getFullJsonString(true, new TemplateDelegate() {
			@Override public void onTemplateError(Exception err) { result.completeExceptionally(err); }
			@Override public void onTemplateSuccessString(String json) { result.complete(json); }
		});
		return result.get(10, SECONDS);
	}
}
