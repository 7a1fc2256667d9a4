package report;

/**
 * Receives the changes of a report's process; handed to Process.saveHandler.
 */
public interface ChangeHandler {
}
