package com.brivotro.digitization.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class FileUtil {

	/**
	 * 当前应用的版本号
	 */
	public static int packageCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
