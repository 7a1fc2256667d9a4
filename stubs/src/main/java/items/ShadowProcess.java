package items;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: items.Process, a process item as the backend serves it: the
 * paths of its photos on the backend's storage (S3). report.Process.updateByItem takes them.
 */
@Implements(Process.class)
public class ShadowProcess {
	String picturePathS3 = "";
	String dropoffPicturePathS3 = "";
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected String getPicturePathS3() { return picturePathS3; }
	@Implementation protected void setPicturePathS3(String v) { picturePathS3 = v; }
	@Implementation protected String getDropoffPicturePathS3() { return dropoffPicturePathS3; }
	@Implementation protected void setDropoffPicturePathS3(String v) { dropoffPicturePathS3 = v; }
}
