/*
 * Returns the free space on external storage in whole megabytes, rounded down, so 1.5 MB free
 * reads as 1.
 */
package com.solnovan.solnoVan.util;

import android.os.Environment;
import android.os.StatFs;

public class Util {

	/** 外部存储的可用空间，单位 MB */
	public static long getAvailaleSize() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
		return stat.getAvailableBytes() / (1024 * 1024);
	}
}
