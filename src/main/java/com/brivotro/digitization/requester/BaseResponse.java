/*
 * Narrows the HTTP library's many callback overloads to two: onSuccess for a JSON object body, and
 * onFailure for everything else. A successful response whose body is a JSON array or plain text is
 * routed to onFailure. It carries a null Throwable and the body as text.
 */
package com.brivotro.digitization.requester;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * 各接口回调的共同父类：把网络库的回调转成 onSuccess(int, JSONObject) 与 onFailure(Throwable, String)
 */
public abstract class BaseResponse extends JsonHttpResponseHandler {

	public abstract void onSuccess(int statusCode, JSONObject response);

	public abstract void onFailure(Throwable error, String rawData);

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		onSuccess(statusCode, response);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONArray response) {
		// A success with the wrong body shape is reported as a failure with a null error; rawData
		// holds the array text so the caller can still log it.
		onFailure(null, response.toString());
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		onFailure(null, responseString);
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		// rawData is null when the library gave no parsed error body; otherwise it is that body's
		// JSON text.
		onFailure(throwable, errorResponse == null ? null : errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
		onFailure(throwable, errorResponse == null ? null : errorResponse.toString());
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		onFailure(throwable, responseString);
	}
}
