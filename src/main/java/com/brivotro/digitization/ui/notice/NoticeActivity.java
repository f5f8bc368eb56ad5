/*
 * Shows a notice web page whose address is built from the notice_id and channelId extras of the
 * launching intent. onCreate configures the WebView settings and registers a JavaScript object
 * whose androidMethod lets the page close the screen. It also installs a client that blanks the
 * requests ADFilterTool flags, keeps link navigation inside this WebView and shows a network-error
 * toast. All of this is set up before loadUrl, so the first page load already runs with the filter
 * and the bridge in place.
 */
package com.brivotro.digitization.ui.notice;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.brivotro.digitization.R;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.util.ADFilterTool;
import com.brivotro.digitization.util.ToastUtil;

import rd.uikit.RDJSWebView;

public class NoticeActivity extends Activity {

	private RDJSWebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice);

		webView=findViewById(R.id.webViewId);

		WebSettings webSettings = webView.getSettings();
		// 设置支持javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置可以访问文件
		webSettings.setPluginState(WebSettings.PluginState.ON);
		webSettings.setAllowFileAccess(true);
		// 设置页面适应屏幕
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);

		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

		//自适应屏幕
		webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		webSettings.setAppCacheEnabled(true);
		//设置自动加载图片
		webSettings.setLoadsImagesAutomatically(true);

		webSettings.setSupportZoom(true);
		//支持使用屏幕控制来放大或缩小WebView
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDisplayZoomControls(false);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		webView.setWebChromeClient(new WebChromeClient() {});
		// Both androidMethod overloads compare only their first string: back finishes the
		// activity, while createCourse and any other value do nothing.
		webView.addObjectToJS(new Object()
		{
			@JavascriptInterface public void androidMethod(String str, String str2, String info, String info2)//这里的参数可由H5传过来，故需要实现对应的协议
			{
				if (str.equals("createCourse"))
				{
				}
				else if(str.equals("back"))
				{
					finish();
				}
			}

			@JavascriptInterface public void androidMethod(String info)//这里的参数可由H5传过来，故需要实现对应的协议
			{
				if (info.equals("createCourse"))
				{

				}
				else if(info.equals("back"))
				{
					finish();
				}
			}


		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest req) {
				// The URL is lower-cased before it is checked, so the filter sees one case no
				// matter how the page wrote it.
				final String url = req.getUrl().toString().toLowerCase();
				if (!ADFilterTool.hasAd(NoticeActivity.this, url)) {
					return super.shouldInterceptRequest(view, req);
				}
				// Only URLs for which ADFilterTool.hasAd returns true (ads) get an empty response
				// with no data; every other request loads normally.
				return new WebResourceResponse(null, null, null);
			}

			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				final String ul = url.toLowerCase();
				if (!ADFilterTool.hasAd(NoticeActivity.this, ul)) {
					return super.shouldInterceptRequest(view, url);
				}
				return new WebResourceResponse(null, null, null);
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				//API小于26时在当前WebView中加载url
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					view.loadUrl(url);
					return true;
				} else {
					return false;
				}
			}
			@TargetApi(Build.VERSION_CODES.N)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
				//API小于26时在当前WebView中加载url，否则交由WebView默认处理
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
					view.loadUrl(request.getUrl().toString());
					return true;
				} else {
					return false;
				}
			}
			@TargetApi(android.os.Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				//仅在6.0系统以下提示网络异常
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					return;
				}
				view.stopLoading();
				ToastUtil.show(NoticeActivity.this,"网络异常，请重试！");

			}
			@TargetApi(android.os.Build.VERSION_CODES.M)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				super.onReceivedError(view, request, error);
				//仅在main frame加载出错时提示，其他资源加载错误时不做处理
				if (request.isForMainFrame()) {
					view.stopLoading();
					ToastUtil.show(NoticeActivity.this,"网络异常，请重试！");
				}

			}



		});




		Intent intent=getIntent();
		// Nothing loads unless notice_id is present; for example, notice_id 7 and channelId 3 give
		// URL.NOTICE followed by 7&type=公告&flg=1&from=android&uuid=22&channelId=3.
		if(intent!=null&&intent.getStringExtra("notice_id")!=null)
		{
			String notice_id=intent.getStringExtra("notice_id");
			String channelId=intent.getStringExtra("channelId");
			String url = URL.NOTICE + notice_id + "&type=公告&flg=1&from=android&uuid=22&channelId=" + channelId;
			webView.loadUrl(url);
		}
	}
}
