package com.brivotro.digitization.ui.unnamedcourse.model;

import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.bean.UnnamedCourse;

import java.util.List;

import org.json.JSONObject;

public interface UnnamedCourse_Model {

    //课程分类签名
    String returnCourseClassificationKey(String business);

    //课程级别签名
    String returnCourseLevelKey(String business, String trainingType);

    //课程标签签名
    String returnCourseLabelKey(String levelId);

    //面授岗位签名
    String returnFaceTtoPostKey();

    //保存课程签名（extra 不参与签名）
    String returnSaveKey(String id, String business, String coursename, String extra,
                         String trainingType, String courselevel, String courselabel,
                         String desc, String goal, String post, String starttime,
                         String endtime, String userid);

    //判断是否有数据
    boolean hasData(JSONObject jsonObject);

    //解析分类、级别、标签数据
    List<UnnamedCourse> getListData(JSONObject jsonObject);

    //解析面授岗位列表
    List<FaceTtoPost> getFaceTtoPostListData(JSONObject jsonObject);
}
