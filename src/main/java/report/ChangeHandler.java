package report;

/**
 * Receives the changes of a report's process; handed to Process.saveHandler.
 */
public interface ChangeHandler {
	/** Called on each change of the process, with that change (the one getLastChange then gives). */
	void onChange(Change change);
}
