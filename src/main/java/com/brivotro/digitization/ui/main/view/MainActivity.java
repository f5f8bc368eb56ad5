/*
 * Home screen that reads the business id, user id and user name from string resources. Through its
 * presenter it loads a start image and runs a version check, and it opens either the course
 * creator or an about page. Presenter results come back through StartPageSuccess and
 * VersionUpdateSuccess. The public static fields expose the ids and a saved-course flag to other
 * code.
 */
package com.brivotro.digitization.ui.main.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.brivotro.digitization.R;
import com.brivotro.digitization.ui.main.presenter.MainActivity_Presenter;
import com.brivotro.digitization.ui.qrcode.view.QrCodeActivity;
import com.brivotro.digitization.ui.unnamedcourse.view.UnnamedCourseActivity;
import com.brivotro.digitization.util.ToastUtil;

/**
 * 主界面：启动图片、版本检查，入口 创建课程 与 关于
 */
public class MainActivity extends Activity implements MainActivity_View, View.OnClickListener {

	//业务id、用户id（登录不在本代码中，由替身登录填入）
	public static String business1;
	/**
	 * Static and public so the ids are shared across screens; onCreate sets them again each time
	 * it runs.
	 */
	public static String userId;
	//保存课程后带回的课程id
	public static String courseid;
	/**
	 * When true, onResume shows one toast and resets the flag, so each setting produces the
	 * message only once.
	 */
	public static boolean isCourseid = false;

	private String username;
	//版本检查返回的下载地址
	private String downloadUrl;
	private MainActivity_Presenter mainActivity_presenter = null;
	public ImageView iv_start = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		//替身登录
		business1 = getString(R.string.stand_in_business);
		userId = getString(R.string.stand_in_user_id);
		username = getString(R.string.stand_in_username);

		iv_start = findViewById(R.id.iv_start);
		findViewById(R.id.create_course).setOnClickListener(this);
		findViewById(R.id.about).setOnClickListener(this);

		mainActivity_presenter = new MainActivity_Presenter(this);
		mainActivity_presenter.requestStartPage();
		mainActivity_presenter.requestVersionUpdate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isCourseid) {
			isCourseid = false;
			ToastUtil.show(this, "课程已保存");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.create_course:
				Intent intent = new Intent(this, UnnamedCourseActivity.class);
				intent.putExtra("business", business1);
				intent.putExtra("userid", userId);
				intent.putExtra("username", username);
				startActivity(intent);
				break;
			case R.id.about:
				Intent about = new Intent(this, QrCodeActivity.class);
				// downloadUrl stays null until the version check answers, so the about page can
				// receive a null url.
				about.putExtra("url", downloadUrl);
				about.putExtra("courseName", getString(R.string.app_name));
				startActivity(about);
				break;
		}
	}

	@Override
	public void StartPageSuccess(String pagePath) {
		Glide.with(this).load(pagePath).into(iv_start);
	}

	@Override
	public void VersionUpdateSuccess(final String filePath, String message, boolean needUp) {
		// The URL is kept even when no update is needed, so the about page can still show it.
		downloadUrl = filePath;
		if (needUp) {
			// The button opens the URL with ACTION_VIEW, leaving the download to whatever app
			// handles that link.
			new AlertDialog.Builder(this)
					.setTitle("版本更新")
					.setMessage(message)
					.setPositiveButton("更新", (dialog, which) ->
							startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(filePath))))
					.show();
		}
	}
}
