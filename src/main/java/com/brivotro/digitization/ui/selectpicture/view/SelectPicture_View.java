package com.brivotro.digitization.ui.selectpicture.view;

import com.brivotro.digitization.bean.PictureList;

import java.util.List;

public interface SelectPicture_View {

	/**
	 * 第二层：Presenter层调用View接口向UI层面传递数据
	 * @param pictureUrl 图片列表（最新的在前），可能为 null
	 */
	public void getPicturePath(List<PictureList> pictureUrl);
}
