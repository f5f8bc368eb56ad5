/*
 * Builds the signed key for the post-list request and turns its JSON reply into FaceTtoPost
 * objects. The presenter calls hasData first and calls getFaceTtoPostListData only when that
 * returns true, so the parser never meets a missing or empty "result" array.
 */
package com.brivotro.digitization.ui.choiceposts.model;

import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.util.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChoicePosts_Model_Impl implements ChoicePosts_Model{



    /**
     * The map holds the same single "business" field that the presenter sends as a form parameter,
     * so the signature covers exactly the request body.
     */
    @Override
    public String returnFaceTtoPostKey(String business) {
        String url = "/getPostList";

        Map<String, Object> map = new HashMap<>();

        map.put("business", business);

        return Sign.getSignCheckContentV1(map, URL.GETURL(url), URL.KEY);
    }

    @Override
    public List<FaceTtoPost> getFaceTtoPostListData(JSONObject response) {
        List<FaceTtoPost> listData = new ArrayList<>();
        // A JSONException partway through returns the posts parsed so far rather than dropping the
        // whole list.
        try {
            JSONArray result = response.getJSONArray("result");
            for (int i = 0; i < result.length(); i++) {
                FaceTtoPost faceTtoPost = new FaceTtoPost();

                faceTtoPost.analyseJson(result.getJSONObject(i));

                listData.add(faceTtoPost);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listData;
    }

    @Override
    public boolean hasData(JSONObject response) {
        try {
            // Returns false when the key is missing, when the array is empty, or when "result" is
            // not an array; in that last case the caught exception falls through to the final
            // false.
            if (!response.has("result")) {

                return false;
            } else {

                JSONArray result = response.getJSONArray("result");

                if (result != null && result.length() > 0) {

                    return true;
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return false;
    }
}
