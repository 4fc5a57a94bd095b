/*
 * Logs every uncaught exception with the crashing thread's name, then hands it to the handler that
 * was the default when the single instance was first built.
 */
package com.solnovan.solnoVan;

import android.content.Context;
import android.util.Log;

/**
 * 全局异常处理：记录崩溃后交给原来的处理器
 */
public class AppException implements Thread.UncaughtExceptionHandler {

	private static AppException instance;
	private final Thread.UncaughtExceptionHandler mDefaultHandler;

	private AppException() {
		// The previous default is captured once, at construction, so the instance must be created
		// before it is installed as the default handler.
		mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
	}

	public static synchronized AppException getInstance(Context context) {
		if (instance == null) {
			instance = new AppException();
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		Log.e("AppException", "crash in " + thread.getName(), ex);
		// With no earlier handler, the crash is only logged.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
