package proover;

import go.Seq;

public abstract class Proover {
	static { Seq.touch(); _init(); }

	private Proover() {} // uninstantiable

	// touch is called from other bound packages to initialize this package
	public static void touch() {}

	private static native void _init();

	public static native Struct createLightProover(String firstName, String lastName, String email, String phone);

	public static native Proovers search(String search, long offset, long limit) throws Exception;
}
