/*
 * Contract supplying the request signatures for the start image and the version check.
 */
package com.brivotro.digitization.ui.main.model;

import android.content.Context;

public interface MainActivity_Model {

	/**
	 * 第一层：启动页背景图片请求的签名
	 */
	public String returnStartPageKey();

	/**
	 * 第一层：版本更新请求的签名
	 */
	public String returnVersionUpdateKey(Context context);
}
