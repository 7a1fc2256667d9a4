/*
 * Runs image inference. The caller builds an ImageInferance from compressed bytes or raw RGB data
 * and a MultiInferenceParam, then calls multiInference to get a MultiInferenceResult. The static
 * block loads Seq before calling _init. Two private proxies expose native objects, each identified
 * by a refnum, through the BinaryResult and ImageInferance interfaces.
 */
package ia;

import go.Seq;

public abstract class Ia {
	
	static {
		Seq.touch(); // for loading the shared libraries
		_init();
	}
	
	private Ia() {} // uninstantiable
	
	// touch is called from other bound packages to initialize this package
	public static void touch() {}
	
	private static native void _init();
	
	public static native void closeAll();
	
	public static native MultiInferenceResult multiInference(ImageInferance image, MultiInferenceParam param);
	
	/**
	 * Throws when the native side cannot build an image from the given bytes.
	 */
	public static native ImageInferance newImageInferanceFromCompressed(byte[] compressedData) throws Exception;
	
	/**
	 * Takes stride, doubleSize, width and height for the raw RGB bytes, and throws if the native
	 * side rejects them.
	 */
	public static native ImageInferance newImageInferanceFromRGBData(byte[] rgb, long width, long height, long stride, boolean doubleSize) throws Exception;
	
	public static native MultiInferenceParam newMultiInferenceParam();
	private static final class proxyBinaryResult implements Seq.Proxy, ia.BinaryResult {
		private final int refnum;

		@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}
		
		proxyBinaryResult(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
		
		public native boolean getResponses();
		
		public native double getScores();
	}
	/**
	 * Reports the dimensions of a native image through native calls on refnum.
	 */
	private static final class proxyImageInferance implements Seq.Proxy, ia.ImageInferance {
		private final int refnum;

		@Override public final int incRefnum() {
			Seq.incGoRef(refnum, this);
			return refnum;
		}
		
		proxyImageInferance(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
		
		public native long height();
		
		public native long width();
	}
}
