package go;


/**
 * Stand-in for the gomobile runtime go.Seq: the shared library of the native core is not part of
 * this repository, so no library is loaded. It keeps plain reference bookkeeping: how many Java
 * references each native refnum has handed out.
 */
public final class Seq {
	/** A Java object that stands for a native one, known by its refnum. */
	public interface Proxy {
		int incRefnum();
	}

	private static final java.util.Map<Integer, Integer> counts = new java.util.HashMap<>();

	private Seq() {}

	/** Called by every binding package before its first native call; nothing to load here. */
	public static void touch() {}

	/** One more reference to refnum is handed to the native side. */
	public static synchronized void incGoRef(int refnum, Proxy proxy) {
		counts.merge(refnum, 1, Integer::sum);
	}

	/** A proxy now stands for refnum; its first reference. */
	public static synchronized void trackGoRef(int refnum, Proxy proxy) {
		counts.merge(refnum, 1, Integer::sum);
	}
}
