package com.brivotro.digitization.ui.selectpicture.view;

import android.view.View;

/**
 * 图片列表的点击回调
 */
public interface OnItemClickLitener {

	void onItemClick(View view, int position);
}
