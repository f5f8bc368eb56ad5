/*
 * Feeds a list view with one row per post, showing the post name and a check box that mirrors the
 * post's select flag. The adapter keeps the caller's list itself rather than a copy. Changes the
 * caller makes to select, or to the list, show once the adapter is refreshed.
 */
package com.brivotro.digitization.adapter.choicepostsadapter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.FaceTtoPost;

import java.util.List;

/**
 * 面授岗位列表：岗位名称，选中的打勾
 */
public class Choice_postsAdapter extends BaseAdapter {

    private Context context;
    private List<FaceTtoPost> list;

    public Choice_postsAdapter(Context context, List<FaceTtoPost> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Reads the size of the shared list on each call, so items the caller adds are counted
        // after a refresh.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id, so ids follow the position and not the post if
        // the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when there is nothing to recycle. The ViewHolder stored as the
        // tag saves both findViewById lookups when a row is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choice_posts, parent, false);
            holder = new ViewHolder();
            holder.tv_post_name = convertView.findViewById(R.id.tv_post_name);
            holder.cb_post = convertView.findViewById(R.id.cb_post);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FaceTtoPost faceTtoPost = list.get(position);
        holder.tv_post_name.setText(faceTtoPost.getPostname());
        // Set on every bind, because a recycled row still shows the check state of the post it
        // held before.
        holder.cb_post.setChecked(faceTtoPost.isSelect());
        return convertView;
    }

    static class ViewHolder {
        TextView tv_post_name;
        CheckBox cb_post;
    }
}
