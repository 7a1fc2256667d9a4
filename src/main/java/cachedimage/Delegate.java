package cachedimage;

/**
 * Told the outcome of Cachedimage.get and getThumb.
 */
public interface Delegate {
	void onCachedImageError(Exception err);
	void onCachedImageSuccess(long index, String path);
}
