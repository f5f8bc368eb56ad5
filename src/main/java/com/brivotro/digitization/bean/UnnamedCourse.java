/*
 * An id and name pair read with getString, so analyseJson throws JSONException when either key is
 * absent.
 */
package com.brivotro.digitization.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程分类 / 课程级别 / 课程标签（id + 名称）
 */
public class UnnamedCourse {

    private String id;
    private String name;

    public void analyseJson(JSONObject jsonObject) throws JSONException {
        id = jsonObject.getString("id");
        name = jsonObject.getString("name");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
