/*
 * Builds the path download/<name>.apk under external storage, making the folder if needed, and
 * keeps it in the static updateFile; the file itself is not created.
 */
package com.solnovan.solnoVan.util;

import android.os.Environment;

import java.io.File;

public class FileUtil {

	/** 下载的安装包：外部存储的 download/名称.apk */
	public static File updateFile;

	public static void createFile(String name) {
		File dir = new File(Environment.getExternalStorageDirectory(), "download");
		dir.mkdirs();
		updateFile = new File(dir, name + ".apk");
	}
}
