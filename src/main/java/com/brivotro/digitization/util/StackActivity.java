/*
 * One lazily created shared stack of Activities: deleteAll finishes them newest first and empties
 * it.
 */
package com.brivotro.digitization.util;

import android.app.Activity;

import java.util.Stack;

/**
 * Activity堆栈管理
 */
public class StackActivity {

	private static StackActivity instance;
	private Stack<Activity> activities = new Stack<>();

	public static StackActivity newInstance() {
		if (instance == null) {
			instance = new StackActivity();
		}
		return instance;
	}

	public void add(Activity activity) {
		activities.push(activity);
	}

	//移除最新加入的Activity
	public void delete() {
		if (!activities.isEmpty()) {
			// Only drops the reference; the Activity is not finished here.
			activities.pop();
		}
	}

	//关闭全部Activity并清空堆栈
	public void deleteAll() {
		while (!activities.isEmpty()) {
			activities.pop().finish();
		}
	}
}
