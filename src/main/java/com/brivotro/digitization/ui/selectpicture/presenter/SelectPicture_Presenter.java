/*
 * Loads the picture list from a SelectPicture_Model_Impl it builds itself and passes it straight
 * to the view it was given. Each getPictureUrl call overwrites pictureUrl with the model's
 * returned list and then calls getPicturePath on the view with that same list.
 */
package com.brivotro.digitization.ui.selectpicture.presenter;

import android.app.Activity;

import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.ui.selectpicture.model.SelectPicture_Model;
import com.brivotro.digitization.ui.selectpicture.model.SelectPicture_Model_Impl;
import com.brivotro.digitization.ui.selectpicture.view.SelectPicture_View;

import java.util.List;

public class SelectPicture_Presenter {
	private SelectPicture_Model select_picture_Model=null;
	private SelectPicture_View select_picture_View=null;
	private List<PictureList> pictureUrl;

	public SelectPicture_Presenter(SelectPicture_View view){
		select_picture_View=view;
		select_picture_Model=new SelectPicture_Model_Impl();
	}
	public void getPictureUrl(Activity activity){
		pictureUrl=select_picture_Model.getPictureUrl(activity);
		this.select_picture_View.getPicturePath(pictureUrl);
	}
}
