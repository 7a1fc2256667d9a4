/*
 * Checks how Environment joins its base and cache URLs with paths, and that its equality includes
 * the client secret.
 */
package config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnvironmentTest {
	@Test
	public void addressesAreBuiltFromTheBaseAndCacheUrls() {
		Environment environment = new Environment();
		environment.setBaseUrl("http://backend.test/api/");
		environment.setCacheUrl("http://cache.test");
		environment.setClientSecret("s");
		assertEquals("http://backend.test/api/templates/7", environment.getUrl("templates/7"));
		// getAuthURL puts auth after the base, and getCacheURL adds the slash that the cache URL
		// lacks.
		assertEquals("http://backend.test/api/auth/token", environment.getAuthURL("/token"));
		assertEquals("http://cache.test/ab12", environment.getCacheURL("ab12"));

		Environment copy = new Environment();
		copy.setBaseUrl(environment.getBaseUrl());
		copy.setCacheUrl(environment.getCacheUrl());
		// A copy without the secret is unequal until the secret matches.
		assertNotEquals(environment, copy);
		copy.setClientSecret("s");
		assertEquals(environment, copy);
	}
}
