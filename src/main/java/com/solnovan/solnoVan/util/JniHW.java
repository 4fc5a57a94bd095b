/*
 * Exposes native smartlink start, stop and exit calls, loading the library when the class first
 * initializes.
 */
package com.solnovan.solnoVan.util;

public class JniHW {

	static {
		System.loadLibrary("smartlink");
	}

	public static native String StartSendSmartLink(String ssid);

	public static native void StopSendSmartLink();

	public static native void ExitSmartLink();

}
