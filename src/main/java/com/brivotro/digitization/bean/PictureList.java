/*
 * One picture path with a selection flag. A fixed serialVersionUID keeps serialized lists readable
 * when they are passed between screens as extras.
 */
package com.brivotro.digitization.bean;

import java.io.Serializable;

/**
 * 图片列表的一项：图片路径 + 是否被选中（作为 extra 传给录制页面）
 */
public class PictureList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String path;//图片路径
	private boolean isSelect;//是否选中

	public PictureList(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public boolean isSelect() {
		return isSelect;
	}

	public void setSelect(boolean select) {
		isSelect = select;
	}
}
