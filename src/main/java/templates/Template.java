/*
 * Wraps an object that lives on the Go side as a Java value, identified only by an integer
 * reference number. Every property read or write and each operation is a native call, so the Java
 * instance holds no copies of the fields. Both constructors register the instance with Seq under
 * its refnum, and incRefnum raises the Go-side count whenever the proxy is handed back across the
 * boundary. equals, hashCode and toString are built from the getters, so each call reads the
 * current native values.
 */
package templates;

import go.Seq;

import java.util.Arrays;

public final class Template implements Seq.Proxy {
    static { Templates.touch(); }

    /**
     * Handle to the Go-side object; it is fixed for the life of the instance and is the only state
     * kept in Java.
     */
    private final int refnum;

    /**
     * Increments the Go reference count for this handle, then returns the same refnum every time.
     */
    @Override public final int incRefnum() {
        Seq.incGoRef(refnum, this);
        return refnum;
    }

    /**
     * Package-private, so only code in this package can wrap an existing raw handle.
     */
    Template(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }

    /**
     * Asks native code for a new object and then wraps the refnum it returns.
     */
    public Template() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }

    private static native int __New();

    public final native long getId();
    public final native void setId(long v);

    /**
     * Title and Description are long values, not text, so equals compares them as numbers.
     */
    public final native long getTitle();
    public final native void setTitle(long v);

    public final native long getDescription();
    public final native void setDescription(long v);

    public final native boolean getDropoff();
    public final native void setDropoff(boolean v);

    public final native boolean getFullDropoff();
    public final native void setFullDropoff(boolean v);

    public final native boolean getAutoRestart();
    public final native void setAutoRestart(boolean v);

    public final native boolean getShowGeolocPDF();
    public final native void setShowGeolocPDF(boolean v);

    public final native String getType();
    public final native void setType(String v);

    public final native String getMails();
    public final native void setMails(String v);

    public final native long getCategoryId();
    public final native void setCategoryId(long v);

    public final native String getRestartState();
    public final native void setRestartState(String v);

    public final native long getImageReport();
    public final native void setImageReport(long v);

    public final native String getPdfHeaderBackgroundColor();
    public final native void setPdfHeaderBackgroundColor(String v);

    public final native String getPdfHeaderTextColor();
    public final native void setPdfHeaderTextColor(String v);

    public final native long getOwner();
    public final native void setOwner(long v);

    public native String getDescriptionTr();
    /**
     * Asynchronous form: the result comes back through the delegate's success or error callback
     * rather than as a return value.
     */
    public native void getFullJsonString(boolean fullTemplate, TemplateDelegate delegate);
    /**
     * Blocking form; a native failure is thrown as an Exception.
     */
    public native String getFullJsonStringSync(boolean fullTemplate) throws Exception;
    public native String getFullJsonStringWithFieldsSync(String fields) throws Exception;
    public native String getTitleTr();
    public native boolean haveInCache();
    public native void removeAllCache();
    public native String serialize();

    /**
     * Compares the fields in declaration order and stops at the first mismatch, with primitives
     * compared by value and strings null-safely. Each getter is a native read, so a full match
     * costs two reads per field. The instanceof test already rejects null, so the null check adds
     * nothing.
     */
    @Override public boolean equals(Object obj) {
        if (obj == null || !(obj instanceof Template)) {
            return false;
        }
        Template that = (Template)obj;
        if (this.getId() != that.getId()) {
            return false;
        }
        if (this.getTitle() != that.getTitle()) {
            return false;
        }
        if (this.getDescription() != that.getDescription()) {
            return false;
        }
        if (this.getDropoff() != that.getDropoff()) {
            return false;
        }
        if (this.getFullDropoff() != that.getFullDropoff()) {
            return false;
        }
        if (this.getAutoRestart() != that.getAutoRestart()) {
            return false;
        }
        if (this.getShowGeolocPDF() != that.getShowGeolocPDF()) {
            return false;
        }
        // Null-safe pattern: for this null and that "x", the null branch sees that != null and
        // returns false; when both are null the test is false and comparison continues.
        if (this.getType() == null ? that.getType() != null : !this.getType().equals(that.getType())) {
            return false;
        }
        if (this.getMails() == null ? that.getMails() != null : !this.getMails().equals(that.getMails())) {
            return false;
        }
        if (this.getCategoryId() != that.getCategoryId()) {
            return false;
        }
        if (this.getRestartState() == null ? that.getRestartState() != null : !this.getRestartState().equals(that.getRestartState())) {
            return false;
        }
        if (this.getImageReport() != that.getImageReport()) {
            return false;
        }
        if (this.getPdfHeaderBackgroundColor() == null ? that.getPdfHeaderBackgroundColor() != null : !this.getPdfHeaderBackgroundColor().equals(that.getPdfHeaderBackgroundColor())) {
            return false;
        }
        if (this.getPdfHeaderTextColor() == null ? that.getPdfHeaderTextColor() != null : !this.getPdfHeaderTextColor().equals(that.getPdfHeaderTextColor())) {
            return false;
        }
        if (this.getOwner() != that.getOwner()) {
            return false;
        }
        return true;
    }

    /**
     * Boxes the same fifteen values that equals compares, in the same order, so equal templates
     * always produce the same hash.
     */
    @Override public int hashCode() {
        return Arrays.hashCode(new Object[] {this.getId(), this.getTitle(), this.getDescription(), this.getDropoff(), this.getFullDropoff(), this.getAutoRestart(), this.getShowGeolocPDF(), this.getType(), this.getMails(), this.getCategoryId(), this.getRestartState(), this.getImageReport(), this.getPdfHeaderBackgroundColor(), this.getPdfHeaderTextColor(), this.getOwner()});
    }

    /**
     * Every field is followed by a comma, giving output such as Template{Id:3,...,Owner:7,}; null
     * strings print as "null".
     */
    @Override public String toString() {
        StringBuilder b = new StringBuilder();
        b.append("Template").append("{");
        b.append("Id:").append(this.getId()).append(",");
        b.append("Title:").append(this.getTitle()).append(",");
        b.append("Description:").append(this.getDescription()).append(",");
        b.append("Dropoff:").append(this.getDropoff()).append(",");
        b.append("FullDropoff:").append(this.getFullDropoff()).append(",");
        b.append("AutoRestart:").append(this.getAutoRestart()).append(",");
        b.append("ShowGeolocPDF:").append(this.getShowGeolocPDF()).append(",");
        b.append("Type:").append(this.getType()).append(",");
        b.append("Mails:").append(this.getMails()).append(",");
        b.append("CategoryId:").append(this.getCategoryId()).append(",");
        b.append("RestartState:").append(this.getRestartState()).append(",");
        b.append("ImageReport:").append(this.getImageReport()).append(",");
        b.append("PdfHeaderBackgroundColor:").append(this.getPdfHeaderBackgroundColor()).append(",");
        b.append("PdfHeaderTextColor:").append(this.getPdfHeaderTextColor()).append(",");
        b.append("Owner:").append(this.getOwner()).append(",");
        return b.append("}").toString();
    }

}
