/*
 * Contract for the post-list request: building its signature, parsing the response into posts, and
 * checking whether the response holds any data.
 */
package com.brivotro.digitization.ui.choiceposts.model;

import com.brivotro.digitization.bean.FaceTtoPost;

import java.util.List;

import org.json.JSONObject;

public interface ChoicePosts_Model {

    //面授岗位列表签名
    String returnFaceTtoPostKey(String business);

    //解析面授岗位列表
    List<FaceTtoPost> getFaceTtoPostListData(JSONObject response);

    //判断是否有数据
    boolean hasData(JSONObject response);
}
