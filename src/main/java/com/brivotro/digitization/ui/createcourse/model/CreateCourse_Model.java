package com.brivotro.digitization.ui.createcourse.model;

public interface CreateCourse_Model {

	/**
	 * 第一层：Model层 返回保存章节接口的签名（上传的视频文件不参与签名）
	 * @param id 章节id，新建时为空
	 * @param business 企业编号
	 * @param courseid 课程id
	 * @param chapter_name 章节名称
	 * @param lessonnum 课时
	 * @param gradescore 积分
	 * @param filetime 视频时长
	 * @param userid 用户id
	 */
	public String returnSaveChapterKey(String id, String business, String courseid, String chapter_name,
									   String lessonnum, String gradescore, String filetime, String userid);

}
