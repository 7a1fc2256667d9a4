package fscache;

import go.Seq;

public abstract class Fscache {
	static { Seq.touch(); _init(); }

	private Fscache() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();
}
