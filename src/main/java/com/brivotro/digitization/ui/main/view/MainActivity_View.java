package com.brivotro.digitization.ui.main.view;

public interface MainActivity_View {

	/**
	 * 第二层：Presenter层的逻辑运算 调用View接口向UI层面传递数据
	 * @param pagePath 背景图片地址
	 *
	 */
	public void StartPageSuccess(String pagePath);

	/**
	 * 第二层：Presenter层的逻辑运算 调用View接口向UI层面传递数据
	 * @param filePath 版本链接
	 * @param message 版本更新提示语
	 * @param needUp 是否需要更新
	 */
	public void VersionUpdateSuccess(String filePath,String message,boolean needUp);

}
