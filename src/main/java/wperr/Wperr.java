package wperr;

import go.Seq;

public abstract class Wperr {
	static { Seq.touch(); _init(); }

	private Wperr() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();
}
