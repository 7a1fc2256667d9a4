package templates;

/**
 * Told the outcome of Template.getFullJsonString.
 */
public interface TemplateDelegate {
	void onTemplateError(Exception err);
	void onTemplateSuccessString(String json);
}
