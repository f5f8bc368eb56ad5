/*
 * Carries a course's editable data between screens as a Serializable extra, filled from one JSON
 * object by analyseJson. Each id field has a matching display-name field: training type, level,
 * label and posts. A form can therefore show the names while it sends the ids back. Fields are set
 * only by analyseJson, so an instance that was never parsed returns null from every getter.
 */
package com.brivotro.digitization.bean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 编辑课程时带入的课程信息（作为 Intent 的 extra 传递）
 */
public class EditCourse implements Serializable {

    private String id;
    private String business;
    private String coursename;
    private String training_type;      //课程分类id
    /**
     * Display name paired with training_type; both are copied from the same object and are never
     * checked against each other.
     */
    private String trainingtypename;
    private String course_level;       //课程级别id
    /**
     * Display name for course_level, taken as sent, like the other name fields.
     */
    private String levelname;
    private String course_label;       //课程标签id
    private String labelname;
    private String introduction;
    private String target;
    private String post;               //面向岗位id，逗号分隔
    /**
     * Display text for the posts whose ids are in post; nothing here splits or matches the two.
     */
    private String post_name;
    /**
     * Kept as the raw string from the JSON. No date parsing happens here, so starttime and endtime
     * keep whatever format the server sends.
     */
    private String starttime;
    private String endtime;
    private String file;               //封面
    private String userid;
    private String username;
    private String createTime;

    //选填的项可以不存在，取空字符串
    public void analyseJson(JSONObject jsonObject) {
        // optString never throws, so a partial object still parses and every absent key reads as
        // an empty string; no field is validated here.
        id = jsonObject.optString("id");
        business = jsonObject.optString("business");
        coursename = jsonObject.optString("coursename");
        training_type = jsonObject.optString("training_type");
        trainingtypename = jsonObject.optString("trainingtypename");
        course_level = jsonObject.optString("course_level");
        levelname = jsonObject.optString("levelname");
        course_label = jsonObject.optString("course_label");
        labelname = jsonObject.optString("labelname");
        introduction = jsonObject.optString("introduction");
        target = jsonObject.optString("target");
        post = jsonObject.optString("post");
        post_name = jsonObject.optString("post_name");
        starttime = jsonObject.optString("starttime");
        endtime = jsonObject.optString("endtime");
        file = jsonObject.optString("file");
        userid = jsonObject.optString("userid");
        username = jsonObject.optString("username");
        createTime = jsonObject.optString("createTime");
    }

    public String getId() {
        return id;
    }

    public String getBusiness() {
        return business;
    }

    public String getCoursename() {
        return coursename;
    }

    public String getTraining_type() {
        return training_type;
    }

    public String getTrainingtypename() {
        return trainingtypename;
    }

    public String getCourse_level() {
        return course_level;
    }

    public String getLevelname() {
        return levelname;
    }

    public String getCourse_label() {
        return course_label;
    }

    public String getLabelname() {
        return labelname;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getTarget() {
        return target;
    }

    public String getPost() {
        return post;
    }

    public String getPost_name() {
        return post_name;
    }

    public String getStarttime() {
        return starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getFile() {
        return file;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }

    public String getCreateTime() {
        return createTime;
    }
}
