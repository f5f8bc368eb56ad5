/*
 * Forwards a save request from the picture-editing screen to the model: the constructor keeps the
 * view and builds a CreatePicture_Model_Impl, and savePicture hands the view to render, the
 * activity and the handler straight to createPicture without any checks.
 */
package com.brivotro.digitization.ui.createpicture.presenter;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.brivotro.digitization.ui.createpicture.model.CreatePicture_Model;
import com.brivotro.digitization.ui.createpicture.model.CreatePicture_Model_Impl;
import com.brivotro.digitization.ui.createpicture.view.CreatePicture_View;

/*
 *	用户创建图片View的内容
 * */

public class CreatePicture_Presenter {

	//声明Model
	private CreatePicture_Model create_picture_Model=null;
	//声明需要创建图片的UI层
	private CreatePicture_View create_picture_View=null;

	//构造方法
	public CreatePicture_Presenter(CreatePicture_View create_picture_View) {
		super();
		this.create_picture_View=create_picture_View;
		// Each presenter builds its own model here, so every presenter owns a separate model
		// instance.
		create_picture_Model=new CreatePicture_Model_Impl();
	}

	/**
	 *	用于给Model第一层 ：用户创建图片View的内容
	 * 所需数据：
	 * 	1.view：需要生成图片的View
	 * 	2.activity：当前Activity
	 * 	3.handler：保存完成后接收消息的Handler
	 *
	 * 返回值：
	 * 	无
	 */
	public void savePicture(View view, Activity activity, Handler handler)
	{
		create_picture_Model.createPicture(view,activity,handler);
	}
}
