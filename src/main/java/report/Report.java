package report;

import go.Seq;

public abstract class Report {
	static { Seq.touch(); _init(); }

	private Report() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();

	public static native Struct newObject(String json);
}
