/*
 * Builds request URLs by prefixing a path with the server address from string resources. A sign
 * query parameter can be appended. NOTICE is built on first class load through APP.GCONTEXT, so
 * the class must not load before the application has started.
 */
package com.brivotro.digitization.requester;

import com.brivotro.digitization.APP;
import com.brivotro.digitization.R;

/**
 * 服务器地址与签名密钥。地址来自设置 server_address
 */
public class URL {

	//签名密钥（服务器持有同一个）
	public static final String KEY = "brivotro-digitization-sign-key";

	//公告页面地址，后面接公告id
	public static final String NOTICE = GETURL("/notice?id=");

	public static String GETURL(String path) {
		return APP.GCONTEXT.getString(R.string.server_address) + path;
	}

	/**
	 * Appends "?sign=" as is, so the path must not already contain a query string.
	 */
	public static String GETSIGNURL(String path, String sign) {
		return GETURL(path) + "?sign=" + sign;
	}
}
