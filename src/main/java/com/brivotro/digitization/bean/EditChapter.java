/*
 * Holds one chapter read from a JSON object and travels between screens as a Serializable extra.
 * Every field is a string read with optString, so a missing key does not throw. An instance that
 * was never parsed returns null from every getter.
 */
package com.brivotro.digitization.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 编辑章节时传给CreateCourseActivity的章节信息（作为Intent的extra传递）
 */
public class EditChapter implements Serializable {

	private String chapterId;		//章节id
	private String business;		//企业编号
	private String courseid;		//课程id
	private String chapter_name;	//章节名称
	private String lessonnum;		//课时
	private String gradescore;		//积分
	private String filetime;		//视频时长（秒）
	private String userid;			//用户id

	/**
	 * 解析一个章节的数据，字段名和保存章节接口的字段相同
	 */
	public void analyseJson(JSONObject jsonObject) {
		// Only this field's JSON key differs from its field name: the chapter id is read from
		// "id".
		chapterId = jsonObject.optString("id");
		business = jsonObject.optString("business");
		courseid = jsonObject.optString("courseid");
		chapter_name = jsonObject.optString("chapter_name");
		lessonnum = jsonObject.optString("lessonnum");
		gradescore = jsonObject.optString("gradescore");
		filetime = jsonObject.optString("filetime");
		userid = jsonObject.optString("userid");
	}

	public String getChapterId() {
		return chapterId;
	}

	public String getBusiness() {
		return business;
	}

	public String getCourseid() {
		return courseid;
	}

	public String getChapter_name() {
		return chapter_name;
	}

	public String getLessonnum() {
		return lessonnum;
	}

	public String getGradescore() {
		return gradescore;
	}

	public String getFiletime() {
		return filetime;
	}

	public String getUserid() {
		return userid;
	}
}
