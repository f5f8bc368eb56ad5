package com.brivotro.digitization.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 保存屏幕的宽、高和密度，录屏时用这些值创建VirtualDisplay和设置视频尺寸。
 */
public class CommonUtil {

    private static int screenWidth;
    private static int screenHeight;
    private static int screenDensity;

    /**
     * 读取activity所在屏幕的实际尺寸（像素）和密度（dpi）
     */
    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        screenDensity = metrics.densityDpi;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenDensity() {
        return screenDensity;
    }
}
