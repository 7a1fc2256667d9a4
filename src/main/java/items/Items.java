package items;

import go.Seq;

public abstract class Items {
	static { Seq.touch(); _init(); }

	private Items() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();
}
