package keyvalue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

/**
 * Part of the native core's stand-in: keyvalue.Keyvalue, the core's key-value store. A value set
 * is kept under its key for the run.
 */
@Implements(Keyvalue.class)
public class ShadowKeyvalue {
	private static final Map<String, Integer> values = new ConcurrentHashMap<>();

	@Implementation protected static void set(String key, int value) { values.put(key, value); }

	/** The value set under key, or null. */
	public static Integer get(String key) { return values.get(key); }

	@Resetter public static void reset() { values.clear(); }
}
