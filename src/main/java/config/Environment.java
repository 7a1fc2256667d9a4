package config;

import go.Seq;

import java.util.Arrays;

/**
 * Handle to a native Environment; every getter and setter crosses into native code, so the field
 * values live there, not in this object.
 */
public final class Environment implements Seq.Proxy {
	
	static {
		Config.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	/**
	 * Wraps an existing native reference; trackGoRef ties the native object's lifetime to this
	 * Java object.
	 */
	Environment(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
	/**
	 * Allocates a fresh native Environment and registers it the same way.
	 */
	public Environment() { this.refnum = __New(); Seq.trackGoRef(refnum, this); }
	private static native int __New();
	
	public final native String getBaseUrl();
	
	public final native void  setBaseUrl(String v);
	
	public final native String getCacheUrl();
	
	public final native void  setCacheUrl(String v);
	
	public final native String getDevice();
	
	public final native void  setDevice(String v);
	
	public final native String getLocal();
	
	public final native void  setLocal(String v);
	
	public final native String getClientID();
	
	public final native void  setClientID(String v);
	
	public final native String getClientSecret();
	
	public final native void  setClientSecret(String v);
	
	public native String getAuthURL(String param0);
	
	public native String getCacheURL(String param0);
	
	public native String getUrl(String param0);
	
	/**
	 * Equal when all six string fields match, two nulls counting as equal; values are read afresh
	 * on each call, so a later setter call changes the result.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Environment)) {
			return false;
		}
		Environment that = (Environment)o;
		String b1 = this.getBaseUrl();
		String b2 = that.getBaseUrl();
		if (!(b1==null? b2==null : b1.equals(b2))) {
			return false;
		}
		String c1 = this.getCacheUrl();
		String c2 = that.getCacheUrl();
		if (!(c1==null? c2==null : c1.equals(c2))) {
			return false;
		}
		String d1 = this.getDevice();
		String d2 = that.getDevice();
		if (!(d1==null? d2==null : d1.equals(d2))) {
			return false;
		}
		String l1 = this.getLocal();
		String l2 = that.getLocal();
		if (!(l1==null? l2==null : l1.equals(l2))) {
			return false;
		}
		String c1_ = this.getClientID();
		String c2_ = that.getClientID();
		if (!(c1_==null? c2_==null : c1_.equals(c2_))) {
			return false;
		}
		String c1__ = this.getClientSecret();
		String c2__ = that.getClientSecret();
		if (!(c1__==null? c2__==null : c1__.equals(c2__))) {
			return false;
		}
		return true;
	}
	
	/**
	 * Hashes the same six fields as equals, in the same order.
	 */
	@Override public int hashCode() {
		return Arrays.hashCode(new Object[] {getBaseUrl(), getCacheUrl(), getDevice(), getLocal(), getClientID(), getClientSecret() });
	}
	
	@Override public String toString() {
		StringBuilder b = new StringBuilder();
		b.append("Environment").append("{");
		b.append("BaseUrl:").append(getBaseUrl()).append(",");
		b.append("CacheUrl:").append(getCacheUrl()).append(",");
		b.append("Device:").append(getDevice()).append(",");
		b.append("Local:").append(getLocal()).append(",");
		b.append("ClientID:").append(getClientID()).append(",");
		b.append("ClientSecret:").append(getClientSecret()).append(",");
		return b.append("}").toString();
	}
}
