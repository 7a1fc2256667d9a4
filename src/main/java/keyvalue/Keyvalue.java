package keyvalue;

import go.Seq;

public abstract class Keyvalue {
	static { Seq.touch(); _init(); }

	private Keyvalue() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();

	public static native void set(String key, int value);
}
