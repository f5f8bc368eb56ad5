/*
 * Builds a request signature as the MD5 of sorted non-null parameters, then the URL and key,
 * returned as lowercase hex.
 */
package com.brivotro.digitization.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求签名
 */
public class Sign {

	/**
	 * 签名内容：按键排序的非空参数 k=v 以 & 连接，再接上请求地址与密钥，取MD5
	 */
	public static String getSignCheckContentV1(Map<String, Object> map, String url, String key) {
		StringBuilder content = new StringBuilder();
		// The TreeMap copy orders entries by key whatever the caller's map order, so {b=2, a=1}
		// yields "a=1&b=2"; a null key makes the copy throw.
		for (Map.Entry<String, Object> entry : new TreeMap<>(map).entrySet()) {
			if (entry.getValue() == null) {
				continue;
			}
			if (content.length() > 0) {
				content.append("&");
			}
			content.append(entry.getKey()).append("=").append(entry.getValue());
		}
		// URL and key are appended with no separator after the last pair.
		content.append(url).append(key);
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(content.toString().getBytes("UTF-8"));
			// Zero-padding keeps the output at 32 hex digits even when the digest starts with zero
			// bytes.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
