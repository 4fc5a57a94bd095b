/*
 * Returns the app-private SharedPreferences file named data, which is the same file for every
 * caller that passes a Context.
 */
package com.solnovan.solnoVan.common;

import android.content.Context;
import android.content.SharedPreferences;

public class DataStorage {
	public static SharedPreferences getSP(Context context){
		return context.getSharedPreferences("data", Context.MODE_PRIVATE);
	}
}
