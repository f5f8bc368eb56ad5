/*
 * A form for creating or editing a course chapter. It shows the recorded length, collects the
 * name, class hours and points through InputPageActivity, and submits everything through
 * CreateCourse_Presenter. Launch extras supply the time, file, course, business and user. An
 * "editChapter" extra switches the screen to edit mode, overwriting those values from the saved
 * chapter and clearing the file. When the status is "SUCCEED" it clears the activity stack, flags
 * MainActivity with the course id, and finishes.
 */
package com.brivotro.digitization.ui.createcourse.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.EditChapter;
import com.brivotro.digitization.ui.createcourse.presenter.CreateCourse_Presenter;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.util.BaseActivity;
import com.brivotro.digitization.util.InputPageActivity;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.brivotro.digitization.util.RL_TimeUtil;
import com.brivotro.digitization.util.StackActivity;
import com.brivotro.digitization.util.ToastUtil;

import rd.uikit.RDBackImage;

public class CreateCourseActivity extends BaseActivity implements CreateCourse_View, View.OnClickListener {

    private CreateCourse_Presenter create_course_Presenter = null;

    public View title = null;
    public RDBackImage _title_back = null;
    public TextView title_titlename = null;
    public TextView title_right_text = null;
    public ImageView title_right_btn = null;
    public LinearLayout course_length = null;
    public TextView tv_course_length = null;
    public LinearLayout chapter_name = null;
    public TextView tv_chapter_name = null;
    public LinearLayout class_hour = null;
    public TextView tv_class_hour = null;
    public LinearLayout integral = null;
    public TextView tv_integral = null;
    public TextView create_complete = null;

    private int time;
    private String file;
    private String courseid;

    private String business;
    private String userid;
    /**
     * Empty means a new chapter. Edit mode fills it from editChapter, and it is sent as the "id"
     * field.
     */
    private String chapterId = "";

    /**
     * Set to false on a successful save, after deleteAll has already emptied the stack, so
     * onDestroy then skips its own delete.
     */
    private boolean isDestroy = true;

    private EditChapter editChapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);


        create_course_Presenter = new CreateCourse_Presenter(this);

        time = getIntent().getIntExtra("time", 0);
        file = getIntent().getStringExtra("file");
        courseid = getIntent().getStringExtra("courseid");


        // Paired with delete in onDestroy, or with deleteAll on a successful save.
        StackActivity.newInstance().add(this);
        business = getIntent().getStringExtra("business");
        userid = getIntent().getStringExtra("userid");

        editChapter = (EditChapter) getIntent().getSerializableExtra("editChapter");

        initView();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isDestroy) {
            StackActivity.newInstance().delete();
        }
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
        /**
         * 标题
         */
        title_titlename = title.findViewById(R.id.titlename);
        title_titlename.setText("创建课程");
        /**
         * 右侧按钮文字
         */
        title_right_text = title.findViewById(R.id.right_text);
        /**
         * 右侧按钮
         */
        title_right_btn = title.findViewById(R.id.right_btn);

        course_length = findViewById(R.id.course_length);
        course_length.setOnClickListener(this);
        tv_course_length = findViewById(R.id.tv_course_length);
        tv_course_length.setText(RL_TimeUtil.getTime(time));

        chapter_name = findViewById(R.id.chapter_name);
        chapter_name.setOnClickListener(this);
        tv_chapter_name = findViewById(R.id.tv_chapter_name);
        class_hour = findViewById(R.id.class_hour);
        class_hour.setOnClickListener(this);
        tv_class_hour = findViewById(R.id.tv_class_hour);

        integral = findViewById(R.id.integral);
        integral.setOnClickListener(this);
        tv_integral = findViewById(R.id.tv_integral);
        create_complete = findViewById(R.id.create_complete);
        create_complete.setOnClickListener(this);


        // Runs after the launch extras are read, so in edit mode the saved chapter's values win
        // over them.
        if (editChapter != null) {

            // filetime is the length in seconds, as saveData sends it.
            time = Integer.valueOf(editChapter.getFiletime());
            tv_course_length.setText(RL_TimeUtil.getTime(time));
            tv_chapter_name.setText(editChapter.getChapter_name());
            tv_class_hour.setText(editChapter.getLessonnum());
            tv_integral.setText(editChapter.getGradescore());
            courseid = editChapter.getCourseid();
            business = editChapter.getBusiness();
            userid = editChapter.getUserid();
            chapterId = editChapter.getChapterId();
            // Edit mode brings no new recording, so the file path is emptied before it is passed
            // to saveData.
            file = "";
        }

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.chapter_name:

                // Request codes 105, 106 and 107 tell onActivityResult which field to fill.
                Intent intent = new Intent(CreateCourseActivity.this, InputPageActivity.class);
                intent.putExtra("content", tv_chapter_name.getText().toString());
                startActivityForResult(intent, 105);
                break;
            case R.id.class_hour:
                Intent intent2 = new Intent(CreateCourseActivity.this, InputPageActivity.class);
                intent2.putExtra("content", tv_class_hour.getText().toString());
                // The class hours and points fields both pass inputType 1, while the chapter name
                // passes none.
                intent2.putExtra("inputType", 1);
                startActivityForResult(intent2, 106);
                break;
            case R.id.integral:
                Intent intent3 = new Intent(CreateCourseActivity.this, InputPageActivity.class);
                intent3.putExtra("content", tv_integral.getText().toString());
                intent3.putExtra("inputType", 1);
                startActivityForResult(intent3, 107);
                break;
            case R.id.create_complete:
                // Ignores a quick repeat tap so that a single press cannot submit twice.
                if (NoDoubleClickUtils.isFastClick())
                    return;

                // The checks run in order, so only the first empty field is reported.
                if (tv_chapter_name.getText().toString().equals("")) {
                    ToastUtil.show(this, "章节名称必填");
                } else if (tv_class_hour.getText().toString().equals("")) {
                    ToastUtil.show(this, "课时必填");
                } else if (tv_integral.getText().toString().equals("")) {
                    ToastUtil.show(this, "积分必填");
                } else {
                    // The dialog is dismissed in saveSuccess.
                    showWaitingDialog("加载中...");
                    // filetime is sent as the length in seconds, which edit mode reads back.
                    create_course_Presenter.saveData(chapterId, business, courseid, tv_chapter_name.getText().toString(), file,
                            tv_class_hour.getText().toString(), tv_integral.getText().toString(), String.valueOf(time),
                            userid);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled result or missing data leaves the fields unchanged.
        if (data != null) {
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 105:
                        tv_chapter_name.setText(data.getStringExtra("content"));
                        break;
                    case 106:
                        tv_class_hour.setText(data.getStringExtra("content"));
                        tv_integral.setText(data.getStringExtra("content"));
                        break;

                    case 107:

                        tv_integral.setText(data.getStringExtra("content"));
                        break;
                }
            }
        }
    }

    @Override
    public void saveSuccess(String status) {
        dismiss();
        // Only the exact string "SUCCEED" counts as success; any other status keeps the screen
        // open and shows a toast.
        if (status.equals("SUCCEED")) {
            isDestroy = false;
            StackActivity.newInstance().deleteAll();
            // Static fields on MainActivity carry the course id onward and are set before finish.
            MainActivity.courseid = courseid;
            MainActivity.isCourseid = true;
            finish();
        } else {
            Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
        }
    }
}
