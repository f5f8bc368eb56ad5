package com.brivotro.digitization.ui.main.model;

import android.content.Context;

import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.util.FileUtil;
import com.brivotro.digitization.util.Sign;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the signature strings for the main screen's two requests, each from a map of the same
 * parameters the presenter sends, the endpoint URL and URL.KEY, through
 * Sign.getSignCheckContentV1.
 */
public class MainActivity_Model_Impl implements MainActivity_Model{

	/**
	 * 返回所需签名
	 * @return 拼接的字符串
	 */
	@Override
	public String returnStartPageKey() {
		//拼接加密的内容
		Map<String, Object> key=new HashMap<String, Object>();
		key.put("business", MainActivity.business1);

		return Sign.getSignCheckContentV1(key,URL.GETURL("/getAppStartPic"), URL.KEY);
	}

	@Override
	public String returnVersionUpdateKey(Context context) {
		//拼接加密的内容
		Map<String, Object> key=new HashMap<String, Object>();
		// This is the same key and value that the presenter puts in the request body for this
		// endpoint.
		key.put("appVerison", FileUtil.packageCode(context));
		return Sign.getSignCheckContentV1(key,URL.GETURL("/appVersionCheck"), URL.KEY);
	}
}
