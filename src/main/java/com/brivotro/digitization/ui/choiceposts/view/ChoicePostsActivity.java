/*
 * Lists the posts of a business and lets the user toggle any number of them; the back button
 * returns the chosen ids and names to the caller. The incoming "postId" extra is a comma-separated
 * list of ids, and those posts are marked selected once the presenter delivers the list. Selection
 * is stored on the FaceTtoPost objects inside faceTtoPosts, which the adapter shares, so redrawing
 * only needs a toggle followed by notifyDataSetChanged.
 */
package com.brivotro.digitization.ui.choiceposts.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.adapter.choicepostsadapter.view.Choice_postsAdapter;
import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.ui.choiceposts.presenter.ChoicePosts_Presenter;
import com.brivotro.digitization.util.StackActivity;

import java.util.ArrayList;
import java.util.List;

import rd.uikit.RDBackImage;

public class ChoicePostsActivity extends Activity implements ChoicePosts_View, View.OnClickListener {


    private ChoicePosts_Presenter choice_posts_Presenter = null;


    public View title = null;
    public RDBackImage _title_back = null;
    public TextView _title_titlename = null;
    public TextView _title_right_text = null;
    public ImageView _title_right_btn = null;
    /**
     * 数据展示的列表
     */
    public ListView lv_choice = null;

    private Choice_postsAdapter adapter;

    /**
     * This same list instance goes to the adapter in initView. It is cleared and refilled in
     * place, never reassigned, so the adapter always sees the current posts.
     */
    private List<FaceTtoPost> faceTtoPosts = new ArrayList<>();

    /**
     * Created along with the activity on the main thread, so the notifyDataSetChanged calls posted
     * through it run there.
     */
    private Handler handler = new Handler();

    /**
     * Accumulators for the comma-joined result that onClick builds.
     */
    private String id = "";
    private String name = "";

    private String business;

    private String postId;

    /**
     * Assigned only when postId is non-empty, and requestFaceTtoPostSuccess reads it only under
     * the same check.
     */
    private String[] split;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choice_posts);

        choice_posts_Presenter = new ChoicePosts_Presenter(this);

        business = getIntent().getStringExtra("business");
        postId = getIntent().getStringExtra("postId");

        // For example, "3,7" becomes {"3","7"}.
        if (!postId.equals("")) {
            split = postId.split(",");
        }

        choice_posts_Presenter.requestFaceTtoPostData(business);

        StackActivity.newInstance().add(this);
        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        StackActivity.newInstance().delete();
    }

    /**
     * 初始化控件
     */
    private void initView() {


        title = findViewById(R.id.title);
        /**
         * 返回按钮
         */
        _title_back = title.findViewById(R.id.back);
        _title_back.setOnClickListener(this);
        /**
         * 标题
         */
        _title_titlename = title.findViewById(R.id.titlename);
        _title_titlename.setText("选择岗位");
        /**
         * 右侧按钮文字
         */
        _title_right_text = title.findViewById(R.id.right_text);
        /**
         * 右侧按钮
         */
        _title_right_btn = title.findViewById(R.id.right_btn);

        lv_choice = findViewById(R.id.lv_choice);

        adapter = new Choice_postsAdapter(this, faceTtoPosts);
        lv_choice.setAdapter(adapter);


        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Flips the tapped post's flag; the adapter reads it from the shared list on
                // redraw.
                if (faceTtoPosts.get(position).isSelect()) {
                    faceTtoPosts.get(position).setSelect(false);

                } else {
                    faceTtoPosts.get(position).setSelect(true);
                }

                handler.post(() -> adapter.notifyDataSetChanged());
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:

                // Counts the unselected posts. If every post is unselected, the count equals the
                // list size, no result is set, and the caller receives the default
                // RESULT_CANCELED.
                List<String> list = new ArrayList<>();

                for (int i = 0; i < faceTtoPosts.size(); i++) {
                    if (!faceTtoPosts.get(i).isSelect()) {
                        list.add("1");
                    }
                }

                // Reached only when at least one post is selected, so id and name are non-empty.
                // For example, selected posts 3 "A" and 7 "B" give "3,7," and "A,B,", and
                // substring strips the trailing comma to return "3,7" and "A,B".
                if (list.size() != faceTtoPosts.size()) {



                    for (int i = 0; i < faceTtoPosts.size(); i++) {

                        if (faceTtoPosts.get(i).isSelect()) {
                            id = id + faceTtoPosts.get(i).getPostid() + ",";
                            name = name + faceTtoPosts.get(i).getPostname() + ",";
                        }
                    }

                    Intent intent = new Intent();

                    intent.putExtra("id", id.substring(0, id.length()-1));
                    intent.putExtra("name", name.substring(0, name.length()-1));

                    setResult(Activity.RESULT_OK, intent);

                }
                finish();

                break;
        }
    }


    @Override
    public void requestFaceTtoPostSuccess(List<FaceTtoPost> datas) {

        // Clearing first means a null datas leaves an empty list on screen.
        faceTtoPosts.clear();

        if (datas != null) {
            faceTtoPosts.addAll(datas);

            // Preselects posts whose id appears in split. For example, with split {"3","7"} the
            // post with id "7" is selected, and ids with no matching post are ignored.
            if (!postId.equals("")) {
                for (int i = 0; i < faceTtoPosts.size(); i++) {


                    for (int j = 0; j < split.length; j++) {

                        if (faceTtoPosts.get(i).getPostid().equals(split[j])) {
                            faceTtoPosts.get(i).setSelect(true);
                        }
                    }

                }
            }

        }

        handler.post(() -> adapter.notifyDataSetChanged());
    }

}
