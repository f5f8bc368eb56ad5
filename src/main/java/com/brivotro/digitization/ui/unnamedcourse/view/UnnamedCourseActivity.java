/*
 * Lets the user fill in a course's name, cover, classification, level, label, introduction,
 * target, posts and start and end dates, then save it through UnnamedCourse_Presenter. The form
 * starts blank, or prefilled when an EditCourse arrives in the intent. The presenter chains the
 * lookups: onCreate loads classifications, picking a classification loads its levels, and picking
 * a level loads its labels. Each result comes back through a request*Success callback that refills
 * a name list for the wheel and a bean list for id lookup. Text fields, posts and the cropped
 * cover come back through onActivityResult. Both save buttons map the shown names back to ids
 * before SaveData, and setCourseid then decides where to go next.
 */
package com.brivotro.digitization.ui.unnamedcourse.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotro.digitization.APP;
import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.EditCourse;
import com.brivotro.digitization.bean.FaceTtoPost;
import com.brivotro.digitization.bean.UnnamedCourse;
import com.brivotro.digitization.ui.choiceposts.view.ChoicePostsActivity;
import com.brivotro.digitization.ui.main.view.MainActivity;
import com.brivotro.digitization.ui.selectpicture.view.SelectPictureActivity;
import com.brivotro.digitization.ui.unnamedcourse.presenter.UnnamedCourse_Presenter;
import com.brivotro.digitization.util.ActionSheetDialog;
import com.brivotro.digitization.util.BaseActivity;
import com.brivotro.digitization.util.DateWheel;
import com.brivotro.digitization.util.FileManager;
import com.brivotro.digitization.util.InputPageActivity;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.brivotro.digitization.util.RL_TimeUtil;
import com.brivotro.digitization.util.StackActivity;
import com.brivotro.digitization.util.ToastUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import rd.uikit.RDBackImage;

/**
 * 未命名课程
 */
public class UnnamedCourseActivity extends BaseActivity implements UnnamedCourse_View, View.OnClickListener {

    /**
     * Created in onCreate with this activity as its view; every list request and the save go
     * through it, and its answers arrive in the request*Success callbacks and setCourseid.
     */
    private UnnamedCourse_Presenter unnamed_course_Presenter = null;

    public View title = null;
    public RDBackImage title_back = null;
    public TextView title_titlename = null;
    public TextView title_right_text = null;
    public ImageView title_right_btn = null;
    public LinearLayout course_name = null;  //课程名
    public TextView tv_course_name = null;
    public LinearLayout course_cover = null;  //课程封面

    public ImageView iv_course_cover = null;
    public LinearLayout course_classification = null;  //课程分类
    public TextView tv_course_classification = null;
    public LinearLayout course_level = null;
    public TextView tv_course_level = null;
    public LinearLayout course_label = null;  //课程标签
    public TextView tv_course_label = null;
    public LinearLayout course_brief_introduction = null;  //课程简介
    public TextView tv_course_brief_introduction = null;
    public LinearLayout course_target = null;  //课程目标
    public TextView tv_course_target = null;
    public LinearLayout face_to_post = null;  //面向岗位
    public TextView tv_face_to_post = null;
    public LinearLayout opening_time = null;  //开启时间
    public TextView tv_opening_time = null;
    public LinearLayout end_time = null;  //结束时间
    public TextView tv_end_time = null;
    public LinearLayout founder = null;  //创建人
    public TextView tv_founder = null;
    public LinearLayout creation_time = null;  //创建时间
    public TextView tv_creation_time = null;

    public TextView tv_complete = null; //完成创建

    private int IMAGE_REQUEST_CODE = 1;

    /**
     * Each name list is filled in the same loop as its bean list, so index i of a name list is
     * index i of the bean list; a wheel position therefore picks the matching bean and its id.
     */
    private List<String> courseClassificationList = new ArrayList<>();   //课程分类列表
    private List<String> CourseLevelList = new ArrayList<>();            //课程级别列表
    private List<String> CourseLabelList = new ArrayList<>();            //课程标签列表
    /**
     * Bean lists carry the ids the server needs; the save branches find an id by comparing a shown
     * name with getName.
     */
    private List<UnnamedCourse> courseLevels = new ArrayList<>();     //课程级别列表
    private List<UnnamedCourse> courseClassifications = new ArrayList<>(); //课程分类列表
    private List<UnnamedCourse> courseLabels = new ArrayList<>();         //课程标签列表

    /**
     * One picker for everything: showTextWheel for the three lists and showDateWheel for the two
     * dates. Each call writes the chosen text straight into the TextView it is given.
     */
    private DateWheel dateWheel;                  //时间选择器
    /**
     * Only course_label_id starts as an empty string. training and course_level_id start null
     * until set from editCourse or resolved on save.
     */
    private String training, course_level_id, course_label_id = "";   //课程分类,课程级别,课程标签
    /**
     * Post ids returned as the "id" extra by ChoicePostsActivity; stays empty until posts are
     * chosen, and is passed back to that screen as "postId".
     */
    private String post = "";                       //面向岗位
    /**
     * Empty for a new course and set from editCourse when editing; passed to SaveData unchanged.
     */
    private String id = "";                         //课程id
    private EditCourse editCourse;                //通过编辑页面过来的
    private String business;                      //业务id
    private String userid;                        //用户id
    private String username;                      //用户姓名
    /**
     * Either the filesystem path of the cropped cover or, when editing, the file value from
     * editCourse; sent to SaveData as the cover.
     */
    private String path;                          //封面路径

    /**
     * Set just before the camera starts; the camera writes to this uri, and request 11 crops from
     * it rather than from the returned intent.
     */
    private Uri fileUri;                          //打开相机缓存的封面路径

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unnamed_course);
        unnamed_course_Presenter = new UnnamedCourse_Presenter(this);
        // Extras are read before initView because initView shows username as founder and uses
        // editCourse to prefill the form.
        business = getIntent().getStringExtra("business");
        userid = getIntent().getStringExtra("userid");
        username = getIntent().getStringExtra("username");
        editCourse = (EditCourse) getIntent().getSerializableExtra("editCourse");
        initView();
        //加载课程分类列表
        unnamed_course_Presenter.requestCourseClassificationData(business);
        // Registers this screen on the shared StackActivity stack, which setCourseid clears with
        // deleteAll after a draft save.
        StackActivity.newInstance().add(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the add in onCreate.
        StackActivity.newInstance().delete();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = findViewById(R.id.title);
        // The title bar widgets are looked up inside the title layout, not the whole activity.
        title_back = title.findViewById(R.id.back);
        title_titlename = title.findViewById(R.id.titlename);
        title_titlename.setText("创建课程");
        title_right_text = title.findViewById(R.id.right_text);
        title_right_text.setOnClickListener(this);
        title_right_text.setText("下一步");
        title_right_btn = title.findViewById(R.id.right_btn);
        course_name = findViewById(R.id.course_name);
        course_name.setOnClickListener(this);
        tv_course_name = findViewById(R.id.tv_course_name);
        course_cover = findViewById(R.id.course_cover);
        course_cover.setOnClickListener(this);
        iv_course_cover = findViewById(R.id.iv_course_cover);
        course_classification = findViewById(R.id.course_classification);
        tv_course_classification = findViewById(R.id.tv_course_classification);
        course_classification.setOnClickListener(this);
        course_level = findViewById(R.id.course_level);
        tv_course_level = findViewById(R.id.tv_course_level);
        course_level.setOnClickListener(this);
        course_label = findViewById(R.id.course_label);
        tv_course_label = findViewById(R.id.tv_course_label);
        course_label.setOnClickListener(this);
        course_brief_introduction = findViewById(R.id.course_brief_introduction);
        course_brief_introduction.setOnClickListener(this);
        tv_course_brief_introduction = findViewById(R.id.tv_course_brief_introduction);
        course_target = findViewById(R.id.course_target);
        course_target.setOnClickListener(this);
        tv_course_target = findViewById(R.id.tv_course_target);
        face_to_post = findViewById(R.id.face_to_post);
        tv_face_to_post = findViewById(R.id.tv_face_to_post);
        face_to_post.setOnClickListener(this);
        opening_time = findViewById(R.id.opening_time);
        tv_opening_time = findViewById(R.id.tv_opening_time);
        opening_time.setOnClickListener(this);
        end_time = findViewById(R.id.end_time);
        tv_end_time = findViewById(R.id.tv_end_time);
        end_time.setOnClickListener(this);
        founder = findViewById(R.id.founder);
        tv_founder = findViewById(R.id.tv_founder);
        tv_founder.setText(username);
        creation_time = findViewById(R.id.creation_time);
        tv_creation_time = findViewById(R.id.tv_creation_time);
        tv_complete = findViewById(R.id.tv_complete);
        tv_complete.setOnClickListener(this);
        // A new course shows the current time as its creation time; edit mode overwrites it with
        // the stored createTime.
        tv_creation_time.setText(RL_TimeUtil.getDateTimeFromMilliseconds(System.currentTimeMillis()));
        dateWheel = new DateWheel(this, getWindowManager());
        // Edit mode: the "下一步" text is blanked, the text fields are prefilled, and the ids are
        // copied too. The save branches only replace an id when a shown name matches a loaded
        // bean, so these prefilled ids are what gets sent until the matching list has loaded.
        if (editCourse != null) {
            title_right_text.setText("");
            tv_course_name.setText(editCourse.getCoursename());
            tv_course_classification.setText(editCourse.getTrainingtypename());
            tv_course_level.setText(editCourse.getLevelname());
            tv_course_label.setText(editCourse.getLabelname());
            tv_course_brief_introduction.setText(editCourse.getIntroduction());
            tv_course_target.setText(editCourse.getTarget());
            tv_face_to_post.setText(editCourse.getPost_name());
            tv_founder.setText(editCourse.getUsername());
            tv_creation_time.setText(editCourse.getCreateTime());
            course_level_id = editCourse.getCourse_level();
            training = editCourse.getTraining_type();
            course_label_id = editCourse.getCourse_label();
            business = editCourse.getBusiness();
            userid = editCourse.getUserid();
            id = editCourse.getId();
            tv_opening_time.setText(editCourse.getStarttime());
            tv_end_time.setText(editCourse.getEndtime());
            // Only the label list is requested for the existing level; the level list loads only
            // after the user picks a classification, so course_level_id keeps its prefilled value
            // until then.
            unnamed_course_Presenter.requestCourseLabelData(editCourse.getCourse_level());
            post = editCourse.getPost();
            // The cover check is iv_course_cover.getDrawable() != null; Glide fills the view
            // asynchronously, so that check passes only once loading has finished.
            Glide.with(this).load(editCourse.getFile()).into(iv_course_cover);
            path = editCourse.getFile();
        }
        // Only the name field has a watcher; the cover, classification and level paths each repeat
        // the same recolouring check themselves.
        tv_course_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {


            }

            @Override
            public void afterTextChanged(Editable editable) {
                // "下一步" turns black only when the name, cover, classification and level are all
                // present; these are the same four fields the save branches require.
                if (!tv_course_name.getText().toString().equals("") && iv_course_cover.getDrawable() != null &&
                        !tv_course_classification.getText().toString().equals("") && !tv_course_level.getText().toString().equals("")) {
                    title_right_text.setTextColor(getResources().getColor(R.color.word_black));
                } else {
                    title_right_text.setTextColor(getResources().getColor(R.color.word_gray));
                }

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.course_name:  //课程名称
                // Opens the input page with the current name; the edited text returns under
                // request code 101.
                Intent intent = new Intent(UnnamedCourseActivity.this, InputPageActivity.class);
                intent.putExtra("content", tv_course_name.getText().toString());
                startActivityForResult(intent, 101);
                break;
            case R.id.course_cover: //课程封面
                // Returns early when isFastClick reports true, so a quick second tap does not open
                // a second sheet.
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                new ActionSheetDialog(UnnamedCourseActivity.this).builder().setCancelable(true).setCanceledOnTouchOutside(true)
                        .addSheetItem("相册", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        // Gallery pick: the chosen image's uri comes back with
                                        // request code 10 and goes into cropping.
                                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                        startActivityForResult(intent, 10);
                                    }
                                })
                        .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                                new ActionSheetDialog.OnSheetItemClickListener() {
                                    @Override
                                    public void onClick(int which) {
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // Builds a fresh file uri from FileManager and keeps it in
                                        // fileUri; request code 11 later crops that same uri.
                                        fileUri = getOutputMediaFileUri();
                                        Log.e("MainActivity", "fileUri=" + fileUri);
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                                        startActivityForResult(intent, 11);
                                    }
                                }).show();
                break;
            case R.id.course_classification: //课程分类
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // The position given to selectItem indexes courseClassifications. The size guard
                // keeps an empty list from being indexed, for example before the classification
                // request has answered.
                dateWheel.showTextWheel(courseClassificationList, tv_course_classification, new DateWheel.YMDClickCallback() {
                    @Override
                    public void selectItem(int position) {
                        if (courseClassificationList.size() > 0) {
                        //根据培训类型id获取与之对应的课程级别列表
                        unnamed_course_Presenter.requestCourseLevelData(business, courseClassifications.get(position).getId());
                            if (!tv_course_name.getText().toString().equals("") && iv_course_cover.getDrawable() != null &&
                                    !tv_course_classification.getText().toString().equals("") && !tv_course_level.getText().toString().equals("")) {
                                title_right_text.setTextColor(getResources().getColor(R.color.word_black));
                            } else {
                                title_right_text.setTextColor(getResources().getColor(R.color.word_gray));
                            }
                        }
                    }

                    @Override
                    public void selected() {

                    }
                });
                // Level and label depend on the classification, so their texts are cleared
                // whenever this wheel is opened and must be picked again.
                tv_course_level.setText("");
                tv_course_label.setText("");

                break;
            case R.id.course_level:  //课程级别
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                dateWheel.showTextWheel(CourseLevelList, tv_course_level, new DateWheel.YMDClickCallback() {
                    @Override
                    public void selectItem(int position) {
                        if (CourseLevelList.size() > 0) {
                            //根据课程级别id获取与之对应的课程标签列表
                            unnamed_course_Presenter.requestCourseLabelData(courseLevels.get(position).getId());
                            if (!tv_course_name.getText().toString().equals("") && iv_course_cover.getDrawable() != null &&
                                    !tv_course_classification.getText().toString().equals("") && !tv_course_level.getText().toString().equals("")) {
                                title_right_text.setTextColor(getResources().getColor(R.color.word_black));
                            } else {
                                title_right_text.setTextColor(getResources().getColor(R.color.word_gray));
                            }
                        }
                    }

                    @Override
                    public void selected() {

                    }
                });
                // A label chosen for a previous level would not belong to the new one, so it is
                // cleared.
                tv_course_label.setText("");
                break;
            case R.id.course_label:  //课程标签
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // No callback for labels: the label's id is found only at save time, by matching
                // the shown text against courseLabels.
                dateWheel.showTextWheel(CourseLabelList, tv_course_label);
                break;
            case R.id.course_brief_introduction:  //课程简介
                Intent intent2 = new Intent(UnnamedCourseActivity.this, InputPageActivity.class);
                intent2.putExtra("content", tv_course_brief_introduction.getText().toString());
                startActivityForResult(intent2, 102);
                break;
            case R.id.course_target:             //课程目标
                Intent intent3 = new Intent(UnnamedCourseActivity.this, InputPageActivity.class);
                intent3.putExtra("content", tv_course_target.getText().toString());
                startActivityForResult(intent3, 103);
                break;
            case R.id.face_to_post:              //面向岗位
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // business scopes the posts on the next screen, and postId carries any posts
                // already chosen; the result returns with request code 0.
                Intent intent4 = new Intent(UnnamedCourseActivity.this, ChoicePostsActivity.class);
                intent4.putExtra("business", business);
                if (!post.equals("")) {
                    intent4.putExtra("postId", post);
                } else {
                    intent4.putExtra("postId", "");
                }
                startActivityForResult(intent4, 0);
                break;
            case R.id.opening_time:              //开启时间
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // The chosen date is written as text; the save branches compare the two dates with
                // RL_TimeUtil.timeStrToSecond.
                dateWheel.showDateWheel(tv_opening_time);
                break;
            case R.id.end_time:                  //结束时间
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                dateWheel.showDateWheel(tv_end_time);
                break;
            case R.id.tv_complete:                  //完成
                // "完成" saves with status 0, which setCourseid treats as a draft save.
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // The name, cover, classification and level are required; the label, introduction,
                // target, posts and dates may be left empty.
                if (tv_course_name.getText().toString().equals("")) {
                    ToastUtil.show(this, "课程名称必填");
                    return;
                }
                if (iv_course_cover.getDrawable() == null) {
                    ToastUtil.show(this, "课程封面必填");
                    return;
                }
                if (tv_course_classification.getText().toString().equals("")) {
                    ToastUtil.show(this, "课程分类必填");
                    return;
                }
                if (tv_course_level.getText().toString().equals("")) {
                    ToastUtil.show(this, "课程级别必填");
                    return;
                }
                //获取与选择的培训类型对应的参数id
                for (int  i = 0; i < courseClassifications.size(); i++) {
                    if (tv_course_classification.getText().toString().equals(courseClassifications.get(i).getName())) {
                            training = courseClassifications.get(i).getId();
                    }
                }
                //获取与选择的课程级别对应的参数id
                for (int j = 0; j < courseLevels.size(); j++) {
                        if (tv_course_level.getText().toString().equals(courseLevels.get(j).getName())) {
                            course_level_id = courseLevels.get(j).getId();
                        }
                }
                // With no labels loaded, the label id is sent as an empty string, even if edit
                // mode had prefilled one.
                if (courseLabels.size() > 0 && courseLabels != null) {
                    //获取与选择的课程标签对应的参数id
                    for (int m = 0; m < courseLabels.size(); m++) {
                        if (tv_course_label.getText().toString().equals(courseLabels.get(m).getName())) {
                            course_label_id = courseLabels.get(m).getId();
                        }
                    }
                } else {
                    course_label_id = "";
                }
                // The end date may equal the start date but not come before it; equal values give
                // equal seconds and pass.
                if (RL_TimeUtil.timeStrToSecond(tv_end_time.getText().toString()) < RL_TimeUtil.timeStrToSecond(tv_opening_time.getText().toString())) {
                    ToastUtil.show(this, "结束时间必须大于或者等于开启时间");
                    return;
                }
                // The waiting dialog is closed in setCourseid.
                showWaitingDialog("加载中...");
                //保存未命名课程
                unnamed_course_Presenter.SaveData(0, id, business, tv_course_name.getText().toString().trim(),
                        path, training, course_level_id, course_label_id, tv_course_brief_introduction.getText().toString(),
                        tv_course_target.getText().toString(), post, tv_opening_time.getText().toString(), tv_end_time.getText().toString(), userid);
                break;
            case R.id.right_text:                  //下一步
                // "下一步" runs the same checks and id lookups as "完成", but saves with status 1 so
                // that setCourseid moves on to SelectPictureActivity.
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                if (tv_course_name.getText().toString().equals("")) {
                    ToastUtil.show(this, "课程名称必填");
                    return;
                }
                if (iv_course_cover.getDrawable() == null) {
                    ToastUtil.show(this, "课程封面必填");
                    return;
                }
                if (tv_course_classification.getText().toString().equals("")) {
                    ToastUtil.show(this, "课程分类必填");
                    return;
                }
                if (tv_course_level.getText().toString().equals("") || tv_course_level.getText().toString() == null) {
                    ToastUtil.show(this, "课程级别必填");
                    return;
                }
                //获取与选择的培训类型对应的参数id
                for (int  i = 0; i < courseClassifications.size(); i++) {
                    if (tv_course_classification.getText().toString().equals(courseClassifications.get(i).getName())) {
                        training = courseClassifications.get(i).getId();
                    }
                }
                //获取与选择的课程级别对应的参数id
                if (courseLevels.size() > 0) {
                    if (courseLevels != null) {
                        for (int m = 0; m < courseLevels.size(); m++) {
                            if (tv_course_level.getText().toString().equals(courseLevels.get(m).getName())) {
                                course_level_id = courseLevels.get(m).getId();
                            }
                        }
                    }
                }
                if (courseLabels.size() > 0 && courseLabels != null) {
                    //获取与选择的课程标签对应的参数id
                    for (int n = 0; n < courseLabels.size(); n++) {
                        if (tv_course_label.getText().toString().equals(courseLabels.get(n).getName())) {
                            course_label_id = courseLabels.get(n).getId();
                        }
                    }
                } else {
                    course_label_id = "";
                }
                if (RL_TimeUtil.timeStrToSecond(tv_end_time.getText().toString()) < RL_TimeUtil.timeStrToSecond(tv_opening_time.getText().toString())) {
                    ToastUtil.show(this, "结束时间必须大于或者等于开启时间");
                    return;
                }
                showWaitingDialog("加载中...");
                // Status 1 makes setCourseid open SelectPictureActivity with the returned course
                // id.
                unnamed_course_Presenter.SaveData(1, id, business, tv_course_name.getText().toString().trim(),
                        path, training, course_level_id, course_label_id, tv_course_brief_introduction.getText().toString(),
                        tv_course_target.getText().toString(), post, tv_opening_time.getText().toString(), tv_end_time.getText().toString(), userid);
                break;
        }
    }

    /**
     * The method is static and has no activity instance, so it takes its context from
     * APP.GCONTEXT.
     */
    private static Uri getOutputMediaFileUri() {
        return Uri.fromFile(FileManager.getImgFile(APP.GCONTEXT));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored completely: the fields, fileUri and the cover
        // stay as they were.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    //设置课程名称
                    tv_course_name.setText(data.getStringExtra("content"));
                    break;
                case 102:
                    //设置课程简介
                    tv_course_brief_introduction.setText(data.getStringExtra("content"));
                    break;
                case 103:
                    //设置课程目标
                    tv_course_target.setText(data.getStringExtra("content"));
                    break;
                // UCrop's request code for a finished crop. Both the gallery path (10) and the
                // camera path (11) end up here.
                case UCrop.REQUEST_CROP:
                    //截取图片完成
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        try {
                            // The crop destination was built with Uri.fromFile, so getPath gives a
                            // filesystem path that can be sent as the cover.
                            path = resultUri.getPath();
                            Log.e("onActivityResult: ", path);
                            // The cropped file is decoded and shown. If that throws, the stack
                            // trace is printed and the previous cover stays, although path already
                            // points to the new file.
                            InputStream in = getContentResolver().openInputStream(resultUri);
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();
                            iv_course_cover.setImageBitmap(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Once the cover is set, recolours "下一步" black only when name, cover,
                    // classification and level are all filled, and gray otherwise. The same check
                    // runs after name edits and after classification or level picks.
                    if (!tv_course_name.getText().toString().equals("") && iv_course_cover.getDrawable() != null &&
                            !tv_course_classification.getText().toString().equals("") && !tv_course_level.getText().toString().equals("")) {
                        title_right_text.setTextColor(getResources().getColor(R.color.word_black));
                    } else {
                        title_right_text.setTextColor(getResources().getColor(R.color.word_gray));
                    }
                    break;
                case 0:
                    //选择面向岗位后
                    post = data.getStringExtra("id");
                    tv_face_to_post.setText(data.getStringExtra("name"));
                    break;
                case 10:
                    //截图相册
                    startCropActivity(data.getData());
                    break;
                case 11:
                    //截图相机
                    startCropActivity(fileUri);
                    break;
            }
        }
    }


    /**
     * 开始裁剪
     *
     * @param uri
     */
    public void startCropActivity(Uri uri) {
        // Each crop writes to a new file in the external Pictures folder, named by the current
        // milliseconds, so earlier crops are not overwritten.
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Pictures/" + System.currentTimeMillis() + ".jpg")));
        UCrop.Options options = new UCrop.Options();
        //比例
        uCrop.withAspectRatio(1080, 432);
        //最大尺寸
        uCrop.withMaxResultSize(700, 700);
        //工具相关
        options.setStatusBarColor(Color.parseColor("#000000"));
        options.setToolbarWidgetColor(Color.parseColor("#ffffff"));
        options.setDimmedLayerColor(Color.parseColor("#AA000000"));
        options.setToolbarColor(Color.parseColor("#000000"));
        // uCrop 2.2.0 has no rotate switch: every tab allows scaling only
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.SCALE, UCropActivity.SCALE);
        options.setShowCropGrid(false);
        // With the bottom controls hidden and the grid off, the user can only scale the image
        // inside the fixed frame.
        options.setHideBottomControls(true);
        //设置options
        uCrop.withOptions(options);
        //开始裁剪
        uCrop.start(this);
    }


    /**
     * 课程分类加载成功
     *
     * @param courseClassification
     */
    @Override
    public void requestCourseClassificationSuccess(List<UnnamedCourse> courseClassification) {
        // Both lists are cleared first so each answer replaces the old one instead of adding to
        // it. A null answer leaves them empty, so the wheel has nothing to show and selectItem's
        // size guard sends no request.
        courseClassificationList.clear();
        courseClassifications.clear();
        if (courseClassification != null) {
            courseClassifications.addAll(courseClassification);
            for (int i = 0; i < courseClassification.size();i++) {
                courseClassificationList.add(courseClassification.get(i).getName());
            }
        }
    }

    /**
     * 课程级别加载成功
     *
     * @param courseLevelList
     */
    @Override
    public void requestCourseLevelSuccess(List<UnnamedCourse> courseLevelList) {
        // After a new classification is picked, only its levels remain, so the save lookup can no
        // longer match a level name from an earlier classification.
        courseLevels.clear();
        CourseLevelList.clear();
        if (courseLevelList != null) {
            courseLevels.addAll(courseLevelList);
            for (int i = 0; i < courseLevelList.size();i++) {
                CourseLevelList.add(courseLevelList.get(i).getName());
            }
        }
    }

    /**
     * 课程标签加载成功
     *
     * @param courseLabelList
     */
    @Override
    public void requestCourseLabelSuccess(List<UnnamedCourse> courseLabelList) {
        // Also called from initView in edit mode, so the saved label can be matched to an id on
        // save.
        courseLabels.clear();
        CourseLabelList.clear();
        if (courseLabelList != null) {
            courseLabels.addAll(courseLabelList);
            for (int i = 0; i < courseLabelList.size();i++) {
                CourseLabelList.add(courseLabelList.get(i).getName());
            }
        }
    }

    /**
     * Does nothing here; posts are chosen in ChoicePostsActivity and come back through
     * onActivityResult.
     */
    @Override
    public void requestFaceTtoPostSuccess(List<FaceTtoPost> list) {

    }

    /**
     * 创建课程成功
     *
     * @param status   （0：保存未命名草稿，1：保存未命名课程）
     * @param courseid 课程id
     */
    @Override
    public void setCourseid(int status, String courseid) {
        // Status 1 closes the waiting dialog and opens SelectPictureActivity with the new course
        // id, business and user; this screen stays on the stack underneath.
        if (status == 1) {
            dismiss();
            //创建课程
            Intent intent = new Intent(this, SelectPictureActivity.class);
            intent.putExtra("courseid", courseid);
            intent.putExtra("business", business);
            intent.putExtra("userid", userid);
            startActivity(intent);
        } else {
            dismiss();
            //创建草稿
            StackActivity.newInstance().deleteAll();
            MainActivity.courseid = courseid;
            MainActivity.isCourseid = true;
            finish();
        }
    }
}
