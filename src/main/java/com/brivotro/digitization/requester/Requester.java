/*
 * Sends every POST through one shared static AsyncHttpClient, with the given BaseResponse as the
 * handler for its result.
 */
package com.brivotro.digitization.requester;

import com.loopj.android.http.AsyncHttpClient;

import rd.networkkit.RDRequestParams;

/**
 * 网络请求
 */
public class Requester {

	private static AsyncHttpClient client = new AsyncHttpClient();

	public static void POST(String url, RDRequestParams params, BaseResponse response) {
		client.post(url, params, response);
	}
}
