/*
 * One post with an id and a name read from JSON, plus a local select flag that starts false and is
 * never read from JSON. Because it uses getString, analyseJson throws when either key is missing.
 */
package com.brivotro.digitization.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 面授岗位
 */
public class FaceTtoPost {

    private String postid;
    private String postname;
    private boolean select;   //是否选中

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
