/*
 * Requests the start-page picture and the version check from the server and reports the results to
 * the view. Each method puts its parameters in an RDRequestParams, asks the model for a signature
 * over the same parameters, appends it to the URL through URL.GETSIGNURL and posts through
 * Requester. The success callbacks parse the JSON reply and call StartPageSuccess or
 * VersionUpdateSuccess; the failure and finish callbacks do nothing, so on a network error the
 * view gets no call at all.
 */
package com.brivotro.digitization.ui.main.presenter;

import android.content.Context;

import com.brivotro.digitization.requester.Requester;
import com.brivotro.digitization.requester.StartPageResponse;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.requester.VersionUpdateResponse;
import com.brivotro.digitization.ui.main.model.MainActivity_Model;
import com.brivotro.digitization.ui.main.model.MainActivity_Model_Impl;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.ui.main.view.MainActivity_View;
import com.brivotro.digitization.util.FileUtil;

import org.json.JSONException;
import org.json.JSONObject;

import rd.networkkit.RDRequestParams;

/**
 * 主界面的Presenter层
 *
 */
public class MainActivity_Presenter {

	//声明Model
	private MainActivity_Model mainActivity_model=null;
	//声明View
	private MainActivity_View mainActivity_view=null;

	//构造方法
	public MainActivity_Presenter(MainActivity_View mainActivity_view) {
		super();
		this.mainActivity_view=mainActivity_view;
		mainActivity_model=new MainActivity_Model_Impl();
	}

	/**
	 *	请求启动页背景图片
	 *
	 * 返回值：
	 * 	无，结果通过View的StartPageSuccess传递
	 */
	public void requestStartPage()
	{
		//拼接参数
		RDRequestParams requestParams=new RDRequestParams();
		requestParams.put("business",MainActivity.business1);
		String signParam=mainActivity_model.returnStartPageKey();

		//进行网络请求
		Requester.POST(URL.GETSIGNURL("/getAppStartPic",signParam), requestParams, new StartPageResponse() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// A status other than SUCCEED still reaches the view, with an empty path,
					// while a missing key raises JSONException, which is printed, and the view
					// gets no call.
					if (response.getString("status").equals("SUCCEED"))
					{
						// Every backslash is removed from the path before it is passed on.
						String picPath=response.getString("picpath").replace("\\","");
						mainActivity_view.StartPageSuccess(picPath);

					}
					else
					{
						mainActivity_view.StartPageSuccess("");
					}


				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String rawData) {
			}

			@Override
			public void onFinish() {
			}
		});
	}

	/**
	 * 版本更新UI层面的逻辑运算
	 * @param context
	 */
	public void requestVersionUpdate(Context context)
	{
		//拼接参数
		RDRequestParams requestParams=new RDRequestParams();
		requestParams.put("appVerison", FileUtil.packageCode(context));
		String signParam=mainActivity_model.returnVersionUpdateKey(context);

		//进行网络请求
		Requester.POST(URL.GETSIGNURL("/appVersionCheck",signParam), requestParams, new VersionUpdateResponse() {
			@Override
			public void onSuccess(int statusCode, JSONObject response) {
				try {
					// The status is compared as the text true; any other status, like a
					// JSONException, leaves the view without a call.
					if (response.getString("status").equals("true"))
					{
						String url=response.getString("url").replace("\\","");
						String message=response.getString("message");
						// needUp is read as a JSON boolean and passed through unchanged.
						boolean needUp=response.getBoolean("needUp");
						mainActivity_view.VersionUpdateSuccess(url, message, needUp);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String rawData) {
			}

			@Override
			public void onFinish() {

			}
		});
	}
}
