package com.brivotro.digitization.util;

import android.content.Context;

import com.brivotro.digitization.R;

public class ADFilterTool {

	/**
	 * 判断网页请求是否为广告
	 * @param context 上下文
	 * @param url 请求地址（调用方已转为小写）
	 * @return 地址中含有广告地址（R.array.ad_addresses）之一时为true
	 */
	public static boolean hasAd(Context context, String url) {
		String[] addresses = context.getResources().getStringArray(R.array.ad_addresses);
		for (String address : addresses) {
			if (url.contains(address.toLowerCase())) {
				return true;
			}
		}
		return false;
	}
}
