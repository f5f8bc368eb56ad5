/*
 * Keeps the application context in a static field at startup, for code that has no Context of its
 * own to read resources.
 */
package com.brivotro.digitization;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局Context
 */
public class APP extends Application {

	public static Context GCONTEXT;

	@Override
	public void onCreate() {
		super.onCreate();
		GCONTEXT = getApplicationContext();
	}
}
