/*
 * Either hands a web page to WeChat and closes, or takes WeChat's callback and closes. Both paths
 * use the one IWXAPI that onCreate builds and onNewIntent reuses, so onCreate must run first.
 */
package com.brivotro.digitization.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brivotro.digitization.R;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信分享页：带着 url / title / shareType（0 微信好友，1 朋友圈）启动时把网页分享交给微信后关闭；
 * 微信带着分享结果回到本页时由 handleIntent 交给 onReq / onResp，处理后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

	private IWXAPI api = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String appId = getString(R.string.wx_app_id);
		api = WXAPIFactory.createWXAPI(this, appId, false);
		// registerApp runs before both handleIntent and share, so each path works with an api
		// registered under the id read from resources.
		api.registerApp(appId);
		// 微信的回调：交给 onReq / onResp
		if (api.handleIntent(getIntent(), this)) {
			// A callback intent ends here, and onReq or onResp finishes the activity.
			return;
		}
		// Otherwise the launch is a share request: it is sent, then the activity finishes at once
		// without waiting for WeChat's reply.
		share();
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent keeps getIntent in step with the newest intent before it is handled.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	/**
	 * 分享网页到微信好友或朋友圈
	 */
	private void share() {
		Intent intent = getIntent();
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = intent.getStringExtra("url");
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = intent.getStringExtra("title");
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The timestamp makes each transaction string differ between sends.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		// Only shareType 1 picks the timeline. A value of 0, a missing extra (read as 0) or any
		// other value goes to a chat session.
		req.scene = intent.getIntExtra("shareType", 0) == 1
				? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	@Override
	public void onReq(BaseReq baseReq) {
		finish();
	}

	@Override
	public void onResp(BaseResp baseResp) {
		// 分享结果（成功、取消、失败）不再提示，回到关于页面
		finish();
	}
}
