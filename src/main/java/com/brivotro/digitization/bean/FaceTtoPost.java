package com.brivotro.digitization.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面授岗位
 */
public class FaceTtoPost {

    private String postid;
    private String postname;
    private boolean aBoolean;   //是否选中

    public void analyseJson(JSONObject jsonObject) throws JSONException {
        postid = jsonObject.getString("postid");
        postname = jsonObject.getString("postname");
    }

    public String getPostid() {
        return postid;
    }

    public String getPostname() {
        return postname;
    }

    public boolean isaBoolean() {
        return aBoolean;
    }

    public void setaBoolean(boolean aBoolean) {
        this.aBoolean = aBoolean;
    }
}
