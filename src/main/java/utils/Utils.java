/*
 * Static bindings for native helpers: shared error values, each with a setter and a getter, plus
 * utilities for encryption, images, paths and strings. The static initializer readies Seq and
 * Wperr before _init, so the first use of Utils runs that sequence once.
 */
package utils;

import go.Seq;

import wperr.Wperr;

public abstract class Utils {
    static { Seq.touch(); Wperr.touch(); _init(); }

    private Utils() {} // uninstantiable

    // touch is called from other bound packages to initialize this package
    public static void touch() {}

    private static native void _init();

    /**
     * Each pair reads or replaces an Exception value held natively; a value set here is what the
     * matching getter later returns.
     */
    public static native void setDeleteReportFail(Exception v);
    public static native Exception getDeleteReportFail();

    public static native void setDownloadFail(Exception v);
    public static native Exception getDownloadFail();

    public static native void setGetReportFail(Exception v);
    public static native Exception getGetReportFail();

    public static native void setGetTemplateFail(Exception v);
    public static native Exception getGetTemplateFail();

    public static native void setImportItemFail(Exception v);
    public static native Exception getImportItemFail();

    public static native void setListReportFail(Exception v);
    public static native Exception getListReportFail();

    public static native void setLoginFail(Exception v);
    public static native Exception getLoginFail();

    /**
     * Methods declaring throws Exception pass native failures up as checked exceptions; others,
     * such as crypteRsa, decrypteRsa and isValidImage, declare none, so callers get no checked
     * error from them.
     */
    public static native byte[] compressToPng(byte[] src) throws Exception;
    public static native void crypteRSAFile(String namePublicKey, String fileToCrypte) throws Exception;
    public static native byte[] crypteRsa(byte[] src);
    public static native byte[] decrypt(String key, byte[] ciphertext) throws Exception;
    public static native void decryptFile(String key, String fileToDecrypt) throws Exception;
    public static native byte[] decrypteRsa(byte[] src);
    public static native byte[] encrypt(String key, byte[] plaintext) throws Exception;
    public static native void encrypteFile(String key, String fileToEncrypte) throws Exception;
    public static native String formatCell(String cellType, String value) throws Exception;
    public static native String getDocumentsPath(String folder);
    public static native String getHomePath();
    public static native String getOs();
    public static native boolean isValidImage(byte[] src);
    public static native void mkdirAll(String path);
    /**
     * The length is a long and is passed to native code unchanged.
     */
    public static native String randomString(long n);
    public static native void resizeImage(String src, String dst) throws Exception;
    public static native String sha1(byte[] b);
}
