package com.brivotro.digitization.ui.createpicture.view;

/**
 * 创建图片的UI层（保存结果经 Handler 返回，无需回调）
 */
public interface CreatePicture_View {
}
