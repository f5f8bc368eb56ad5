package com.brivotro.digitization.ui.selectpicture.model;

import android.app.Activity;

import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.util.FileManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectPicture_Model_Impl implements SelectPicture_Model {

	//认作图片的文件后缀
	private static final String[] IMAGE_SUFFIX = {".jpg", ".jpeg", ".png", ".bmp", ".gif", ".webp"};

	/**
	 * Lists the image files of the picture folder, newest first (last modified; equal times by
	 * name, later name first). Returns null when the folder is missing or cannot be read.
	 */
	@Override
	public List<PictureList> getPictureUrl(Activity activity) {
		File[] files = FileManager.getPictureDir().listFiles(file -> file.isFile() && isImage(file.getName()));
		if (files == null) {
			return null;
		}
		Arrays.sort(files, (a, b) -> {
			int byTime = Long.compare(b.lastModified(), a.lastModified());
			return byTime != 0 ? byTime : b.getName().compareTo(a.getName());
		});
		List<PictureList> pictureLists = new ArrayList<>();
		for (File file : files) {
			pictureLists.add(new PictureList(file.getAbsolutePath()));
		}
		return pictureLists;
	}

	private static boolean isImage(String name) {
		String lower = name.toLowerCase();
		for (String suffix : IMAGE_SUFFIX) {
			if (lower.endsWith(suffix)) {
				return true;
			}
		}
		return false;
	}
}
