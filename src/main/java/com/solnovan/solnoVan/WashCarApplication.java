/*
 * Application subclass that, at process start, installs a process-wide default uncaught-exception
 * handler from AppException.getInstance and records itself as a static singleton reachable through
 * getInstance.
 */
package com.solnovan.solnoVan;

import android.app.Application;
import android.content.Context;

public class WashCarApplication extends Application {

    public static long downId = -1;
    public static String apkName = "";

    private static WashCarApplication instance;
    public static Context mContext = null;

    // 用于捕获异常的实例
    private Thread.UncaughtExceptionHandler uncaughtExceptionHandler;
    @Override
    public void onCreate() {
        super.onCreate();
        // 在主线程中初始化
        Thread.setDefaultUncaughtExceptionHandler(getUncaughtExceptionHandler());
        instance = this;

    }

    /**
     * Creates the handler lazily on the first call and caches it in the field, so later calls
     * return the same object.
     */
    private Thread.UncaughtExceptionHandler getUncaughtExceptionHandler(){
        if (uncaughtExceptionHandler == null) {
            uncaughtExceptionHandler = AppException.getInstance(this);
        }
        return uncaughtExceptionHandler;
    }

    /**
     * Returns null until onCreate has run.
     */
    public static WashCarApplication getInstance() {
        return instance;
    }

}
