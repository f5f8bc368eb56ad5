package com.brivotro.digitization.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 图片文件夹：外部存储的 Pictures/
 */
public class FileManager {

	public static File getPictureDir() {
		return new File(Environment.getExternalStorageDirectory(), "Pictures");
	}

	//图片文件夹中新的图片文件
	public static File getImgFile(Context context) {
		getPictureDir().mkdirs();
		return new File(getPictureDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
	}
}
