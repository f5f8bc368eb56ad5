/*
 * Uploads a chapter. saveData puts the text fields and the file into request params, gets a
 * signature key over the text fields from the model, and posts to the signed "/saveChapter" URL.
 * On success the reply's "status" string goes to the view's saveSuccess. The failure and finish
 * callbacks are empty, so the view hears nothing when the request fails.
 */
package com.brivotro.digitization.ui.createcourse.presenter;

import android.util.Log;

import com.brivotro.digitization.requester.Requester;
import com.brivotro.digitization.requester.SaveChapterResponse;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.ui.createcourse.model.CreateCourse_Model;
import com.brivotro.digitization.ui.createcourse.model.CreateCourse_Model_Impl;
import com.brivotro.digitization.ui.createcourse.view.CreateCourse_View;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import rd.networkkit.RDRequestParams;

public class CreateCourse_Presenter {

    private CreateCourse_Model create_course_Model = null;
    private CreateCourse_View create_course_View = null;


    public CreateCourse_Presenter(CreateCourse_View create_course_View) {
        this.create_course_View = create_course_View;
        create_course_Model = new CreateCourse_Model_Impl();
    }

    /**
     * The activity passes an empty id for a new chapter and the existing chapter id when editing.
     */
    public void saveData(String id, String business, String courseid, String chapter_name,
                         String file, String lessonnum, String gradescore, String filetime,String userid) {

        RDRequestParams params = new RDRequestParams();
        params.put("id", id);
        params.put("business", business);
        params.put("courseid", courseid);
        params.put("chapter_name", chapter_name);
        // If the file cannot be found, the exception is only printed and the request still goes
        // ahead with the other fields.
        try {
            params.put("file", new File(file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        params.put("lessonnum", lessonnum);
        params.put("gradescore", gradescore);
        params.put("filetime", filetime);
        params.put("userid", userid);

        Log.e("onSuccess: ", params.toString());

        // The file is left out here, which matches the model's signature; the remaining arguments
        // must mirror the params above so that the signature matches the body.
        String key = create_course_Model.returnSaveChapterKey(id, business, courseid, chapter_name,
                                lessonnum, gradescore, filetime, userid);

        Requester.POST(URL.GETSIGNURL("/saveChapter", key), params, new SaveChapterResponse() {
            @Override
            public void onSuccess(int status_code, JSONObject response) {

                // saveSuccess is reached only when the reply contains a "status" string.
                try {
                    create_course_View.saveSuccess(response.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    Log.e("onSuccess: ", response.getString("status"));
                } catch (JSONException e) {
                    e.printStackTrace();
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
