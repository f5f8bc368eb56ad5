/*
 * Fetches the post list for a business and hands the parsed posts to the view.
 * requestFaceTtoPostData signs the request through the model and posts it. On success it runs
 * hasData and then getFaceTtoPostListData, and only then calls the view's
 * requestFaceTtoPostSuccess. The failure and finish callbacks are empty, so the view changes only
 * when a reply arrives with a non-empty result.
 */
package com.brivotro.digitization.ui.choiceposts.presenter;

import android.util.Log;

import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.requester.Requester;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.requester.UnnamedCourseResponse;
import com.brivotro.digitization.ui.choiceposts.model.ChoicePosts_Model;
import com.brivotro.digitization.ui.choiceposts.model.ChoicePosts_Model_Impl;
import com.brivotro.digitization.ui.choiceposts.view.ChoicePosts_View;

import java.util.List;

import org.json.JSONObject;

import rd.networkkit.RDRequestParams;

public class ChoicePosts_Presenter {

    private ChoicePosts_Model choice_posts_Model = null;


    private ChoicePosts_View choice_posts_View = null;

    /**
     * The model is created here and never replaced, so every request goes through
     * ChoicePosts_Model_Impl.
     */
    public ChoicePosts_Presenter(ChoicePosts_View choice_posts_View) {
        this.choice_posts_View = choice_posts_View;
        choice_posts_Model = new ChoicePosts_Model_Impl();
    }

    public void requestFaceTtoPostData(String business) {
        RDRequestParams params = new RDRequestParams();
        params.put("business", business);

        // The key is computed from the same business value that is put into params; the two must
        // match or the signed URL will not agree with the body.
        String key = choice_posts_Model.returnFaceTtoPostKey(business);
        Log.e("onClick: ", URL.GETSIGNURL("/getPostList", key));
        Requester.POST(URL.GETSIGNURL("/getPostList", key), params, new UnnamedCourseResponse() {
            @Override
            public void onSuccess(int status_code, JSONObject response) {
                // An empty or missing result leaves the view untouched, so it keeps whatever list
                // it already shows.
                if (choice_posts_Model.hasData(response)) {
                    List<FaceTtoPost> faceTtoPostData = choice_posts_Model.getFaceTtoPostListData(response);
                    choice_posts_View.requestFaceTtoPostSuccess(faceTtoPostData);
                }

            }

            @Override
            public void onFailure(Throwable throwable, String error_response) {

            }



            @Override
            public void onFinish() {

            }
        });

    }



}
