package cachedimage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: cachedimage.Struct, one cached image: its index, its hash and
 * its bytes.
 */
@Implements(Struct.class)
public class ShadowStruct {
	long index;
	String hash;
	byte[] data;
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected long getIndex() { return index; }
	@Implementation protected void setIndex(long v) { index = v; }
	@Implementation protected String getHash() { return hash; }
	@Implementation protected void setHash(String v) { hash = v; }
	@Implementation protected byte[] getData() { return data; }
	@Implementation protected void setData(byte[] v) { data = v; }
}
