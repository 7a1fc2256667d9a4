/*
 * Keeps a template's state in plain fields filled by Gson. load has Gson fill this very shadow
 * through an instance creator that returns it, so members missing from the JSON keep their values.
 * serialize writes the fields back, translations included. getTitleTr and getDescriptionTr look
 * their ids up in translations and give "" when missing. The full JSON and the cache name go
 * through ShadowTemplates by id. getFullJsonString runs the sync fetch on a new thread and tells
 * the delegate from there.
 */
package templates;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import fscache.FileCache;
import java.util.HashMap;
import java.util.Map;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: templates.Template, a report template. Its JSON holds its
 * fields under the getters' names in camel case ({"id":9,"title":31,"type":"car",...}); title and
 * description are translation ids whose texts come in the same JSON as
 * "translations":{"31":"Check-in",...}. serialize gives that JSON back.
 */
@Implements(Template.class)
public class ShadowTemplate {
	Map<String, String> translations = new HashMap<>();
	long id;
	long title;
	long description;
	boolean dropoff;
	boolean fullDropoff;
	boolean autoRestart;
	boolean showGeolocPDF;
	String type;
	String mails;
	long categoryId;
	String restartState;
	long imageReport;
	String pdfHeaderBackgroundColor;
	String pdfHeaderTextColor;
	long owner;
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected long getId() { return id; }
	@Implementation protected void setId(long v) { id = v; }
	@Implementation protected long getTitle() { return title; }
	@Implementation protected void setTitle(long v) { title = v; }
	@Implementation protected long getDescription() { return description; }
	@Implementation protected void setDescription(long v) { description = v; }
	@Implementation protected boolean getDropoff() { return dropoff; }
	@Implementation protected void setDropoff(boolean v) { dropoff = v; }
	@Implementation protected boolean getFullDropoff() { return fullDropoff; }
	@Implementation protected void setFullDropoff(boolean v) { fullDropoff = v; }
	@Implementation protected boolean getAutoRestart() { return autoRestart; }
	@Implementation protected void setAutoRestart(boolean v) { autoRestart = v; }
	@Implementation protected boolean getShowGeolocPDF() { return showGeolocPDF; }
	@Implementation protected void setShowGeolocPDF(boolean v) { showGeolocPDF = v; }
	@Implementation protected String getType() { return type; }
	@Implementation protected void setType(String v) { type = v; }
	@Implementation protected String getMails() { return mails; }
	@Implementation protected void setMails(String v) { mails = v; }
	@Implementation protected long getCategoryId() { return categoryId; }
	@Implementation protected void setCategoryId(long v) { categoryId = v; }
	@Implementation protected String getRestartState() { return restartState; }
	@Implementation protected void setRestartState(String v) { restartState = v; }
	@Implementation protected long getImageReport() { return imageReport; }
	@Implementation protected void setImageReport(long v) { imageReport = v; }
	@Implementation protected String getPdfHeaderBackgroundColor() { return pdfHeaderBackgroundColor; }
	@Implementation protected void setPdfHeaderBackgroundColor(String v) { pdfHeaderBackgroundColor = v; }
	@Implementation protected String getPdfHeaderTextColor() { return pdfHeaderTextColor; }
	@Implementation protected void setPdfHeaderTextColor(String v) { pdfHeaderTextColor = v; }
	@Implementation protected long getOwner() { return owner; }
	@Implementation protected void setOwner(long v) { owner = v; }

	@Implementation protected String getTitleTr() { return translations.getOrDefault(String.valueOf(title), ""); }

	@Implementation protected String getDescriptionTr() { return translations.getOrDefault(String.valueOf(description), ""); }

	@Implementation protected String serialize() { return new Gson().toJson(this); }

	@Implementation protected String getFullJsonStringSync(boolean fullTemplate) throws Exception {
		return Templates.getFullJsonStringSync(fullTemplate, id);
	}

	@Implementation protected String getFullJsonStringWithFieldsSync(String fields) throws Exception {
		return Templates.getFullJsonStringWithFieldsSync(id, fields);
	}

	/** Fetches on a thread of its own and tells delegate there. */
	@Implementation protected void getFullJsonString(boolean fullTemplate, TemplateDelegate delegate) {
		new Thread(() -> {
			String json;
			try {
				json = getFullJsonStringSync(fullTemplate);
			} catch (Exception e) {
				delegate.onTemplateError(e);
				return;
			}
			delegate.onTemplateSuccessString(json);
		}).start();
	}

	@Implementation protected boolean haveInCache() { return FileCache.file(ShadowTemplates.cacheName(id)).isFile(); }

	/** Drops this template's JSON from the cache. */
	@Implementation protected void removeAllCache() { FileCache.file(ShadowTemplates.cacheName(id)).delete(); }

	void load(String json) {
		new GsonBuilder().registerTypeAdapter(ShadowTemplate.class, (InstanceCreator<ShadowTemplate>) t -> this)
				.create().fromJson(json, ShadowTemplate.class);
	}
}
