package config;

import go.Seq;

public abstract class Config {
	static { Seq.touch(); _init(); }

	private Config() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();
}
