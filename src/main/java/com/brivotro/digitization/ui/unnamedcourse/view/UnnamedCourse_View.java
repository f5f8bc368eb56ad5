package com.brivotro.digitization.ui.unnamedcourse.view;

import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.bean.UnnamedCourse;

import java.util.List;

public interface UnnamedCourse_View {

    //课程分类加载完成（失败或无数据时为 null）
    void requestCourseClassificationSuccess(List<UnnamedCourse> courseClassification);

    //课程级别加载完成（失败或无数据时为 null）
    void requestCourseLevelSuccess(List<UnnamedCourse> courseLevelList);

    //课程标签加载完成（失败或无数据时为 null）
    void requestCourseLabelSuccess(List<UnnamedCourse> courseLabelList);

    //面授岗位加载完成
    void requestFaceTtoPostSuccess(List<FaceTtoPost> list);

    //保存成功（status：0 草稿，1 课程）
    void setCourseid(int status, String courseid);
}
