package com.brivotro.digitization.ui.createpicture.model;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

public interface CreatePicture_Model {

	/**
	 * 第一层：把 View 的内容生成图片并保存到图片文件夹，完成后给 handler 发送 what=100
	 * @param view 需要生成图片的View
	 * @param activity 当前Activity
	 * @param handler 保存完成后接收消息的Handler
	 */
	public void createPicture(View view, Activity activity, Handler handler);
}
