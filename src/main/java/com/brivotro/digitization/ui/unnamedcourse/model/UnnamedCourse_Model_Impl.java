/*
 * Builds signed request strings for course endpoints and parses their JSON replies. Each
 * return*Key method fills a HashMap with the request fields and returns what
 * Sign.getSignCheckContentV1 produces from that map, the endpoint URL from URL.GETURL, and
 * URL.KEY. The parsing methods read the "result" array: hasData only reports whether it is
 * non-empty, while the two list methods turn each element into a bean through analyseJson.
 */
package com.brivotro.digitization.ui.unnamedcourse.model;

import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.bean.UnnamedCourse;
import com.brivotro.digitization.requester.URL;
import com.brivotro.digitization.util.Sign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnnamedCourse_Model_Impl implements UnnamedCourse_Model{
	@Override
	public String returnCourseClassificationKey(String business) {
		Map<String,Object > map=new HashMap<>();
		map.put("business",business);
		return Sign.getSignCheckContentV1(map, URL.GETURL("/trainingTypeList"),URL.KEY);
	}
	@Override
	public String returnCourseLevelKey(String business,String trainingType) {
		Map<String,Object > map=new HashMap<>();
		map.put("business",business);
		map.put("trainingType",trainingType);
		return Sign.getSignCheckContentV1(map, URL.GETURL("/selectCourseLevelList"),URL.KEY);
	}
	//根据课程等级id查找对应的标签列表
	@Override
	public String returnCourseLabelKey(String levelId) {
		Map<String,Object > map=new HashMap<>();
		// The map key is the lowercase "levelid", not the parameter's spelling.
		map.put("levelid",levelId);
		return Sign.getSignCheckContentV1(map, URL.GETURL("/selectCourseLableListByLevelId"),URL.KEY);
	}
	//获取面授岗位列表
	@Override
	public String returnFaceTtoPostKey() {
		Map<String,Object > map=new HashMap<>();
		// Unlike the other key methods, business is fixed here instead of being passed in.
		map.put("business","1");
		return Sign.getSignCheckContentV1(map, URL.GETURL("/getPostList"),URL.KEY);
	}
	//保存课程信息（extra 不参与签名）
	@Override
	public String returnSaveKey(String id, String business, String coursename, String extra,
								String trainingType, String courselevel, String courselabel,
								String desc, String goal, String post, String starttime,
								String endtime, String userid) {
		// Several map keys differ from the parameter names: trainingType goes in as training_type,
		// courselevel as course_level, courselabel as course_label, desc as introduction and goal
		// as target.
		Map<String,Object > map=new HashMap<>();
		map.put("id",id);
		map.put("business",business);
		map.put("coursename",coursename);
		map.put("training_type",trainingType);
		map.put("course_level",courselevel);
		map.put("course_label",courselabel);
		map.put("introduction",desc);
		map.put("target",goal);
		map.put("post",post);
		map.put("starttime",starttime);
		map.put("endtime",endtime);
		map.put("userid",userid);
		return Sign.getSignCheckContentV1(map, URL.GETURL("/saveCourse"),URL.KEY);
	}

	//判断是否有数据
	@Override
	public boolean hasData(JSONObject jsonObject) {

		try {
			// A missing "result" returns false without an exception, and a non-array value makes
			// getJSONArray throw, which is caught and also gives false; jsonObject itself must not
			// be null.
			if(jsonObject.has("result")) {
				JSONArray jsonArray = jsonObject.getJSONArray("result");
				if(jsonArray!=null&&jsonArray.length()>0) {
					return true;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return false;

	}

	//解析分类数据
	@Override
	public List<UnnamedCourse> getListData(JSONObject jsonObject) {
		List<UnnamedCourse> list = new ArrayList<UnnamedCourse>();

		try {
			// There is no has check here, so a missing "result" throws JSONException, which is
			// caught, and an empty list is returned.
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				UnnamedCourse unnamedCourse = new UnnamedCourse();
				JSONObject obj = jsonArray.getJSONObject(i);
				unnamedCourse.analyseJson(obj);
				list.add(unnamedCourse);
			}
		} catch (JSONException e) {
			// Beans parsed before a failure are kept; if getJSONObject fails at index 2, the
			// returned list holds two items.
			e.printStackTrace();
		}
		return list;
	}

	//解析面授岗位列表
	@Override
	public List<FaceTtoPost> getFaceTtoPostListData(JSONObject jsonObject) {
		List<FaceTtoPost> list = new ArrayList<FaceTtoPost>();

		try {
			// Same pattern as getListData: a missing "result" gives an empty list, and a failure
			// partway through keeps the items already parsed.
			JSONArray jsonArray = jsonObject.getJSONArray("result");
			for (int i = 0; i < jsonArray.length(); i++) {
				FaceTtoPost facetopost = new FaceTtoPost();
				JSONObject obj = jsonArray.getJSONObject(i);
				facetopost.analyseJson(obj);
				list.add(facetopost);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}
}
