package report;

import com.google.gson.JsonParser;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: the report package's functions.
 */
@Implements(Report.class)
public class ShadowReport {
	/** The report that json describes: its flags, its processes, their damages and pictures. */
	@Implementation
	protected static Struct newObject(String json) {
		Struct report = new Struct();
		((ShadowStruct) Shadow.extract(report)).load(JsonParser.parseString(json).getAsJsonObject());
		return report;
	}
}
