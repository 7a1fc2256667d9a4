package report;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: report.CProcess, an additional picture process of a process
 * (see Process.getAdditionalPictureProcess): its process id and name.
 */
@Implements(CProcess.class)
public class ShadowCProcess {
	long id;
	String name;
	@Implementation protected static int __New() { return Records.newRefnum(); }
	@Implementation protected long getId() { return id; }
	@Implementation protected void setId(long v) { id = v; }
	@Implementation protected String getName() { return name; }
	@Implementation protected void setName(String v) { name = v; }
}
