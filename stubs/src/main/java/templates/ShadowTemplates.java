package templates;

import static java.nio.charset.StandardCharsets.UTF_8;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import config.ShadowEnvironment;
import fscache.FileCache;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

/**
 * Part of the native core's stand-in: the templates package's functions. A template's full JSON is
 * fetched from the backend at getUrl("templates/<id>") of the current Environment and kept in the
 * core's file cache, templates/<id>.json under the app's files dir.
 */
@Implements(Templates.class)
public class ShadowTemplates {
	/** The template that json describes (see ShadowTemplate for its shape). */
	@Implementation
	protected static Template newObject(String json) {
		Template template = new Template();
		((ShadowTemplate) Shadow.extract(template)).load(json);
		return template;
	}

	/** The whole JSON when fullTemplate, else only the template's own fields and translations. */
	@Implementation
	protected static String getFullJsonStringSync(boolean fullTemplate, long id) throws Exception {
		String url = ShadowEnvironment.current().getUrl("templates/" + id);
		String json = new String(FileCache.get(cacheName(id), url), UTF_8);
		return fullTemplate ? json : newObject(json).serialize();
	}

	/** The full JSON's top-level members named in fields, a comma-separated list. */
	@Implementation
	protected static String getFullJsonStringWithFieldsSync(long id, String fields) throws Exception {
		if (fields.trim().isEmpty()) throw new Exception("no fields asked of template " + id);
		JsonObject all = JsonParser.parseString(getFullJsonStringSync(true, id)).getAsJsonObject();
		JsonObject json = new JsonObject();
		for (String field : fields.split(",")) {
			if (all.has(field.trim())) json.add(field.trim(), all.get(field.trim()));
		}
		return json.toString();
	}

	static String cacheName(long id) {
		return "templates/" + id + ".json";
	}
}
