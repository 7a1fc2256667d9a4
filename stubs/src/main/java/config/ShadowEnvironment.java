package config;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;

/**
 * Part of the native core's stand-in: config.Environment, the backend's addresses and the app's
 * credentials. getUrl(path) is baseUrl/path, getCacheURL(path) cacheUrl/path and getAuthURL(path)
 * baseUrl/auth/path, with one slash between the parts. The SDK hands the core the Environment that
 * WPConfig holds; no binding member carries that hand-over, so the core's stand-in uses the last
 * Environment whose base URL was set (current()).
 */
@Implements(Environment.class)
public class ShadowEnvironment {
	private static Environment current;
	@RealObject Environment real;
	String baseUrl = "";
	String cacheUrl = "";
	String device = "";
	String local = "";
	String clientID = "";
	String clientSecret = "";
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected String getBaseUrl() { return baseUrl; }
	@Implementation protected void setBaseUrl(String v) { baseUrl = v; current = real; }
	@Implementation protected String getCacheUrl() { return cacheUrl; }
	@Implementation protected void setCacheUrl(String v) { cacheUrl = v; }
	@Implementation protected String getDevice() { return device; }
	@Implementation protected void setDevice(String v) { device = v; }
	@Implementation protected String getLocal() { return local; }
	@Implementation protected void setLocal(String v) { local = v; }
	@Implementation protected String getClientID() { return clientID; }
	@Implementation protected void setClientID(String v) { clientID = v; }
	@Implementation protected String getClientSecret() { return clientSecret; }
	@Implementation protected void setClientSecret(String v) { clientSecret = v; }

	@Implementation protected String getUrl(String path) { return join(baseUrl, path); }

	@Implementation protected String getCacheURL(String path) { return join(cacheUrl, path); }

	@Implementation protected String getAuthURL(String path) { return join(join(baseUrl, "auth"), path); }

	private static String join(String url, String path) {
		return url.replaceAll("/+$", "") + "/" + path.replaceAll("^/+", "");
	}

	/** The Environment in force for the core: the last one whose base URL was set. */
	public static Environment current() throws Exception {
		if (current == null) throw new Exception("no Environment: set its base URL");
		return current;
	}

	@Resetter public static void reset() { current = null; }
}
