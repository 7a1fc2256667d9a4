package translations;

import go.Seq;

public abstract class Translations {
	static { Seq.touch(); _init(); }

	private Translations() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();
}
