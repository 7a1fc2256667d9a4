/*
 * Holds connection settings in a native object identified by refnum: base and cache URLs, device,
 * local, client ID and client secret. Each getter and setter is a native call. The public
 * constructor creates a new native object through __New, while the package-private one wraps an
 * existing reference; both register the proxy with Seq. equals, hashCode and toString read all six
 * fields through the getters, so they reflect the current native values, because the class keeps
 * no Java copy of them.
 */
package config;

import go.Seq;

import java.util.Arrays;

public final class Environment implements Seq.Proxy {
	
	static {
		// Makes sure the config package is initialized before any native method here can run.
		Config.touch();
	}
	
	private final int refnum;
	
	@Override public final int incRefnum() {
		Seq.incGoRef(refnum, this);
		return refnum;
	}
	
	/**
	 * Wraps a reference that already exists and registers it with Seq rather than allocating a new
	 * one.
	 */
	Environment(int refnum) { this.refnum = refnum; Seq.trackGoRef(refnum, this); }
	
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
	 * Two Environments are equal when all six strings match, and a null field matches only null.
	 * refnum is not compared, so two distinct native objects with the same values are equal.
	 */
	@Override public boolean equals(Object o) {
		if (o == null || !(o instanceof Environment)) {
			return false;
		}
		Environment that = (Environment)o;
		String thisBaseUrl = this.getBaseUrl();
		String thatBaseUrl = that.getBaseUrl();
		if (!(thisBaseUrl==null? thatBaseUrl==null : thisBaseUrl.equals(thatBaseUrl))) {
			return false;
		}
		String thisCacheUrl = this.getCacheUrl();
		String thatCacheUrl = that.getCacheUrl();
		if (!(thisCacheUrl==null? thatCacheUrl==null : thisCacheUrl.equals(thatCacheUrl))) {
			return false;
		}
		String thisDevice = this.getDevice();
		String thatDevice = that.getDevice();
		if (!(thisDevice==null? thatDevice==null : thisDevice.equals(thatDevice))) {
			return false;
		}
		String thisLocal = this.getLocal();
		String thatLocal = that.getLocal();
		if (!(thisLocal==null? thatLocal==null : thisLocal.equals(thatLocal))) {
			return false;
		}
		String thisClientID = this.getClientID();
		String thatClientID = that.getClientID();
		if (!(thisClientID==null? thatClientID==null : thisClientID.equals(thatClientID))) {
			return false;
		}
		String thisClientSecret = this.getClientSecret();
		String thatClientSecret = that.getClientSecret();
		if (!(thisClientSecret==null? thatClientSecret==null : thisClientSecret.equals(thatClientSecret))) {
			return false;
		}
		return true;
	}
	
	@Override public int hashCode() {
		// Hashes the same six values in the same order as equals, and a null field contributes 0,
		// so equal Environments get equal hashes.
		return Arrays.hashCode(new Object[] {getBaseUrl(), getCacheUrl(), getDevice(), getLocal(), getClientID(), getClientSecret() });
	}
	
	/**
	 * Prints every field, ClientSecret included, in the form
	 * Environment{BaseUrl:a,CacheUrl:b,...,ClientSecret:s,}, with a trailing comma before the
	 * brace and null fields shown as null.
	 */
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
