/*
 * Application subclass that adds only a public static PowerManager.WakeLock field; its onCreate
 * just calls the superclass.
 */
package com.solnovan.solnoVan;

import android.app.Application;
import android.os.PowerManager;

public class MyApplication extends Application {

	public static PowerManager.WakeLock sWakeLock;

	@Override
	public void onCreate() {
		 super.onCreate();
	}

}
