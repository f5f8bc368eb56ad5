package com.brivotro.digitization.util;

import android.os.SystemClock;

/**
 * 防止重复点击
 */
public class NoDoubleClickUtils {

	private static final int MIN_CLICK_DELAY_TIME = 1000;
	private static long lastClickTime = -MIN_CLICK_DELAY_TIME;

	public static boolean isFastClick() {
		long time = SystemClock.elapsedRealtime();
		if (time - lastClickTime < MIN_CLICK_DELAY_TIME) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
