/*
 * Callback through which the loaded post list is handed to the screen.
 */
package com.brivotro.digitization.ui.choiceposts.view;

import com.brivotro.digitization.bean.FaceTtoPost;

import java.util.List;

public interface ChoicePosts_View {

    //面授岗位加载成功
    void requestFaceTtoPostSuccess(List<FaceTtoPost> datas);
}
