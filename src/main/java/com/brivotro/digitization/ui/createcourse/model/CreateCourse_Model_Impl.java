/*
 * Builds the signature key for saving a chapter. The map holds every form field that
 * CreateCourse_Presenter sends except the uploaded file, so the key signs the text fields only.
 */
package com.brivotro.digitization.ui.createcourse.model;

import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.util.Sign;

import java.util.HashMap;
import java.util.Map;

public class CreateCourse_Model_Impl implements CreateCourse_Model {
    @Override
    public String returnSaveChapterKey(String id, String business, String courseid, String chapter_name,
                                       String lessonnum, String gradescore, String filetime, String userid) {
        String url = "/saveChapter";
        Map<String, Object> map = new HashMap<String, Object>();

        map.put("id", id);
        map.put("business", business);
        map.put("courseid", courseid);
        map.put("chapter_name", chapter_name);
        map.put("lessonnum", lessonnum);
        map.put("gradescore", gradescore);
        map.put("filetime", filetime);
        map.put("userid", userid);

        // Uses the same signing helper and key as the post-list model, with the full
        // "/saveChapter" URL.
        return Sign.getSignCheckContentV1(map, URL.GETURL(url), URL.KEY);
    }

}
