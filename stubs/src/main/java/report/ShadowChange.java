package report;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: report.Change, one change of a process: the uid of what
 * changed (see Process.onChange) and when, in milliseconds since the epoch.
 */
@Implements(Change.class)
public class ShadowChange {
	String uid;
	long time;
	@Implementation protected static int __New() { return Records.newRefnum(); }
	@Implementation protected String getUid() { return uid; }
	@Implementation protected void setUid(String v) { uid = v; }
	@Implementation protected long getTime() { return time; }
	@Implementation protected void setTime(long v) { time = v; }
}
