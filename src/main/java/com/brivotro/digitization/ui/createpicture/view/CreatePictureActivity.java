/*
 * Shows an editable picture, a background image with a text field, and asks the presenter to save
 * it when the title's save text is tapped. The presenter is created in onCreate before initView
 * wires the click listener, so a tap always finds it set. The model reports back through the
 * handler field, and its message with what equal to 100 sets RESULT_OK and closes the screen.
 */
package com.brivotro.digitization.ui.createpicture.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.ui.createpicture.presenter.CreatePicture_Presenter;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.brivotro.digitization.util.StackActivity;

import rd.uikit.RDBackImage;

public class CreatePictureActivity extends Activity implements CreatePicture_View,android.view.View.OnClickListener{

	private CreatePicture_Presenter create_picture_Presenter=null;

	//	title
	public View title = null;
	public RDBackImage title_back = null;
	public TextView title_titlename = null;
	public TextView title_right_text = null;
	public ImageView title_right_btn = null;
	
	//	picture
	public View picture = null;
	public ImageView picture_iv_background = null;
	public EditText picture_edit = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_picture);
		//始终显示软键盘
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		create_picture_Presenter=new CreatePicture_Presenter(this);

		//将Activity添加到堆栈进行管理
		StackActivity.newInstance().add(this);

		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//从堆栈管理中删除Activity
		StackActivity.newInstance().delete();
	}

	private void initView()
	{
		//	title
		title = findViewById(R.id.title);
		title_back = title.findViewById(R.id.back);
		title_titlename = title.findViewById(R.id.titlename);
		title_titlename.setText("编辑图片");
		title_right_btn = title.findViewById(R.id.right_btn);
		title_right_text = title.findViewById(R.id.right_text);
		title_right_text.setText("保存");
		title_right_text.setOnClickListener(this);

		//	picture
		picture = findViewById(R.id.picture);
		picture_iv_background = picture.findViewById(R.id.iv_background);
		picture_iv_background.setImageResource(R.mipmap.bg);
		picture_edit = picture.findViewById(R.id.edit);
		picture_edit.setHint("编辑文字");
	}



	//点击函数
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.right_text:
				//防止重复点击
				if (NoDoubleClickUtils.isFastClick()){
					return;
				}
				//将文字的hint清空
				if(picture_edit.getHint().toString().equals("编辑文字"))
				{
					picture_edit.setHint("");
				}

				//将文字的光标消失
				picture_edit.setCursorVisible(false);

				//给Presenter层传递 用户创建图片View的内容
				create_picture_Presenter.savePicture(picture, CreatePictureActivity.this, handler);

				break;
		}
	}

	/**
	 * Because it is created as a field, this handler is tied to the looper of the thread that
	 * builds the activity; any message other than 100 is ignored.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what)
			{
				case 100:
					//保存完成，返回结果并关闭页面
					Intent intent_pic = new Intent();
					setResult(RESULT_OK,intent_pic);
					finish();
					break;
			}
		}
	};
}
