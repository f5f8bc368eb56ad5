package com.brivotro.digitization.ui.unnamedcourse.presenter;

import android.util.Log;

import com.brivotro.digitization.requester.Requester;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.requester.UnnamedCourseResponse;
import com.brivotro.digitization.ui.unnamedcourse.model.UnnamedCourse_Model;
import com.brivotro.digitization.ui.unnamedcourse.model.UnnamedCourse_Model_Impl;
import com.brivotro.digitization.ui.unnamedcourse.view.UnnamedCourse_View;

import java.io.File;
import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

import rd.networkkit.RDRequestParams;

public class UnnamedCourse_Presenter {

    private UnnamedCourse_Model unnamed_course_Model = null;
    private UnnamedCourse_View unnamed_course_View = null;

    public UnnamedCourse_Presenter(UnnamedCourse_View unnamed_course_View) {
        this.unnamed_course_View = unnamed_course_View;
        unnamed_course_Model = new UnnamedCourse_Model_Impl();
    }

    /**
     * 课程分类列表。失败或没有数据时 view 得到 null（分类选择器为空）。
     */
    public void requestCourseClassificationData(String business) {
        RDRequestParams params = new RDRequestParams();
        params.put("business", business);
        String key = unnamed_course_Model.returnCourseClassificationKey(business);
        Requester.POST(URL.GETSIGNURL("/trainingTypeList", key), params, new UnnamedCourseResponse() {
            @Override
            public void onSuccess(int status_code, JSONObject response) {
                if (unnamed_course_Model.hasData(response)) {
                    unnamed_course_View.requestCourseClassificationSuccess(unnamed_course_Model.getListData(response));
                } else {
                    unnamed_course_View.requestCourseClassificationSuccess(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error_response) {
                unnamed_course_View.requestCourseClassificationSuccess(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 根据培训类型id获取课程级别列表
     */
    public void requestCourseLevelData(String business, String trainingType) {
        RDRequestParams params = new RDRequestParams();
        params.put("business", business);
        params.put("trainingType", trainingType);
        String key = unnamed_course_Model.returnCourseLevelKey(business, trainingType);
        Requester.POST(URL.GETSIGNURL("/selectCourseLevelList", key), params, new UnnamedCourseResponse() {
            @Override
            public void onSuccess(int status_code, JSONObject response) {
                if (unnamed_course_Model.hasData(response)) {
                    unnamed_course_View.requestCourseLevelSuccess(unnamed_course_Model.getListData(response));
                } else {
                    unnamed_course_View.requestCourseLevelSuccess(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error_response) {
                unnamed_course_View.requestCourseLevelSuccess(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 根据课程级别id获取课程标签列表
     */
    public void requestCourseLabelData(String levelId) {
        RDRequestParams params = new RDRequestParams();
        params.put("levelid", levelId);
        String key = unnamed_course_Model.returnCourseLabelKey(levelId);
        Requester.POST(URL.GETSIGNURL("/selectCourseLableListByLevelId", key), params, new UnnamedCourseResponse() {
            @Override
            public void onSuccess(int status_code, JSONObject response) {
                if (unnamed_course_Model.hasData(response)) {
                    unnamed_course_View.requestCourseLabelSuccess(unnamed_course_Model.getListData(response));
                } else {
                    unnamed_course_View.requestCourseLabelSuccess(null);
                }
            }

            @Override
            public void onFailure(Throwable throwable, String error_response) {
                unnamed_course_View.requestCourseLabelSuccess(null);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 保存课程。status 原样交回 view（0：草稿，1：课程）；path 是封面文件，作为 "file" 上传，不参与签名。
     */
    public void SaveData(final int status, String id, String business, String coursename, String path,
                         String training, String level, String label, String desc, String goal,
                         String post, String starttime, String endtime, String userid) {
        RDRequestParams params = new RDRequestParams();
        // 与 returnSaveKey 签名的键和值一致
        params.put("id", id);
        params.put("business", business);
        params.put("coursename", coursename);
        params.put("training_type", training);
        params.put("course_level", level);
        params.put("course_label", label);
        params.put("introduction", desc);
        params.put("target", goal);
        params.put("post", post);
        params.put("starttime", starttime);
        params.put("endtime", endtime);
        params.put("userid", userid);
        // 编辑时 path 可能是已有封面的地址而不是本地文件，这时不上传封面
        if (path != null) {
            try {
                params.put("file", new File(path));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        String key = unnamed_course_Model.returnSaveKey(id, business, coursename, path, training, level,
                label, desc, goal, post, starttime, endtime, userid);
        Requester.POST(URL.GETSIGNURL("/saveCourse", key), params, new UnnamedCourseResponse() {
            @Override
            public void onSuccess(int status_code, JSONObject response) {
                try {
                    if ("SUCCEED".equals(response.getString("status"))) {
                        unnamed_course_View.setCourseid(status, response.getString("courseid"));
                    } else {
                        Log.e("SaveData: ", response.toString());
                    }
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
