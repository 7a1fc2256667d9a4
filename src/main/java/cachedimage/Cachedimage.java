/*
 * Provides static native calls that fetch cached image bytes, file paths and thumbnails by index,
 * either synchronously through getSync or asynchronously by reporting to a Delegate. The static
 * block sets up the bound packages it depends on and then calls _init, so these calls are
 * available once the class has loaded.
 */
package cachedimage;

import fscache.Fscache;

import go.Seq;

import utils.Utils;

import wperr.Wperr;

public abstract class Cachedimage {
	
	static {
		Seq.touch(); // for loading the shared libraries
		Fscache.touch();
		Utils.touch();
		Wperr.touch();
		// _init comes after the four touch calls so that the packages this one uses are
		// initialized before its own native setup.
		_init();
	}
	
	private Cachedimage() {} // uninstantiable
	
	// touch is called from other bound packages to initialize this package
	public static void touch() {}
	
	private static native void _init();
	
	public static native byte[] getCache(long index);
	
	public static native void get(long index, String hash, cachedimage.Delegate delegate);
	
	public static native void getThumb(long index, String hash, cachedimage.Delegate delegate);
	
	public static native Struct getSync(long index, String hash) throws Exception;
	
	public static native String getPath(long index);
	
	public static native String getPathThumb(long index);
	
	public static native String setCache(Struct s);
	/**
	 * Exposes a delegate held on the native side; the constructor registers it with Seq under
	 * refnum.
	 */
	private static final class proxyDelegate implements Seq.Proxy, cachedimage.Delegate {
		private final int refnum;

		@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}
		
		proxyDelegate(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
		
		public native void onCachedImageError(Exception err);
		public native void onCachedImageSuccess(long index, String path);
	}
}
