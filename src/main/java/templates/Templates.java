/*
 * Package-level entry point whose static initializer runs once. It readies Seq, Fscache,
 * Translations and Wperr, then runs its own native _init. Other classes reach it through touch.
 * Static natives fetch template JSON by id or build a Template from JSON.
 */
package templates;

import fscache.Fscache;

import go.Seq;

import translations.Translations;

import wperr.Wperr;

public abstract class Templates {
    static { Seq.touch(); Fscache.touch(); Translations.touch(); Wperr.touch(); _init(); }

    private Templates() {} // uninstantiable

    // touch is called from other bound packages to initialize this package
    public static void touch() {}

    private static native void _init();

    public static native String getFullJsonStringSync(boolean fullTemplate, long id) throws Exception;
    public static native String getFullJsonStringWithFieldsSync(long id, String fields) throws Exception;
    public static native Template newObject(String json);

    /**
     * Presents a Go-side delegate as a TemplateDelegate, tracked by refnum in the same way as
     * Template.
     */
    private static final class proxyTemplateDelegate implements Seq.Proxy, TemplateDelegate {
        private final int refnum;

        @Override public final int incRefnum() {
            Seq.incGoRef(refnum, this);
            return refnum;
        }

        proxyTemplateDelegate(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

        @Override public native void onTemplateError(Exception err);
        @Override public native void onTemplateSuccessString(String json);
    }
}
