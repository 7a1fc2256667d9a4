package report;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: report.Part, one part of a report. Its record is its JSON
 * object as given in the report's "parts" array, kept whole; updateByProover puts the proover's
 * firstName, lastName, email and phone under its "proover" key.
 */
@Implements(Part.class)
public class ShadowPart {
	JsonObject json = new JsonObject();
	@Implementation protected static int __New() { return Records.newRefnum(); }

	@Implementation protected void updateByProover(proover.Struct proover) {
		json.add("proover", new Gson().toJsonTree(Shadow.extract(proover)));
	}
}
