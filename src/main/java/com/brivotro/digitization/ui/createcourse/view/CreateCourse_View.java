package com.brivotro.digitization.ui.createcourse.view;

public interface CreateCourse_View {

	/**
	 * 第二层：Presenter层的逻辑运算 调用View接口向UI层面传递数据
	 * @param status 保存章节接口返回的状态，"SUCCEED"为保存成功
	 */
	public void saveSuccess(String status);

}
