package items;

import java.util.ArrayList;
import java.util.List;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Part of the native core's stand-in: items.Damage, a damage item as the backend serves it, with
 * its fields and its pictures: each its path on the backend's storage (S3) and its bytes, or null
 * bytes while it is still to be downloaded. No binding member hands an item its pictures; the
 * backend's side does, through addPicture (tests reach it with Shadow.extract).
 */
@Implements(Damage.class)
public class ShadowDamage {
	final List<String> picturePathsS3 = new ArrayList<>();
	final List<byte[]> pictures = new ArrayList<>();
	long id;
	long index;
	long choice;
	String description;
	double height;
	double width;
	double left;
	double top;
	boolean isPrice;
	long matrixPrice;
	@Implementation protected static int __New() { return report.Records.newRefnum(); }
	@Implementation protected long getId() { return id; }
	@Implementation protected void setId(long v) { id = v; }
	@Implementation protected long getIndex() { return index; }
	@Implementation protected void setIndex(long v) { index = v; }
	@Implementation protected long getChoice() { return choice; }
	@Implementation protected void setChoice(long v) { choice = v; }
	@Implementation protected String getDescription() { return description; }
	@Implementation protected void setDescription(String v) { description = v; }
	@Implementation protected double getHeight() { return height; }
	@Implementation protected void setHeight(double v) { height = v; }
	@Implementation protected double getWidth() { return width; }
	@Implementation protected void setWidth(double v) { width = v; }
	@Implementation protected double getLeft() { return left; }
	@Implementation protected void setLeft(double v) { left = v; }
	@Implementation protected double getTop() { return top; }
	@Implementation protected void setTop(double v) { top = v; }
	@Implementation protected boolean getIsPrice() { return isPrice; }
	@Implementation protected void setIsPrice(boolean v) { isPrice = v; }
	@Implementation protected long getMatrixPrice() { return matrixPrice; }
	@Implementation protected void setMatrixPrice(long v) { matrixPrice = v; }

	/** The backend hands the item a picture: its S3 path and its bytes, null if not downloaded. */
	public void addPicture(String pathS3, byte[] data) {
		picturePathsS3.add(pathS3);
		pictures.add(data);
	}

	@Implementation protected long count() { return pictures.size(); }

	/** The bytes of picture i; null past the end or while it is to be downloaded. */
	@Implementation protected byte[] getData(long i) {
		return i >= 0 && i < pictures.size() ? pictures.get((int) i) : null;
	}

	@Implementation protected String getPicturePathS3(long i) throws Exception {
		if (i < 0 || i >= picturePathsS3.size()) throw new Exception("no picture at " + i);
		return picturePathsS3.get((int) i);
	}

	@Implementation protected boolean havePictureToDownload() { return pictures.contains(null); }
}
