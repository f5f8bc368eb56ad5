package com.brivotro.digitization.ui.selectpicture.model;

import android.app.Activity;

import com.brivotro.digitization.bean.PictureList;

import java.util.List;

public interface SelectPicture_Model {

	/**
	 * 第一层：读取图片文件夹中的图片
	 * @param activity 当前Activity
	 * @return 图片列表，最新的在前；文件夹不存在时为 null
	 */
	public List<PictureList> getPictureUrl(Activity activity);
}
