/*
 * Reports the Android API level of the running device, read from Build.VERSION.SDK_INT.
 */
package com.solnovan.solnoVan.util;

import android.os.Build;

public class BaseTools {

	/** 系统 SDK 版本 */
	public static int getSystemVersion() {
		return Build.VERSION.SDK_INT;
	}
}
