/*
 * Records the screen while a set of course pictures is shown in a banner with a thumbnail strip,
 * then hands the recording on to CreateCourseActivity. The record service is bound in onResume and
 * passed to ScreenUtil, which performs start, pause, resume and stop. Its RecordListener callbacks
 * update the timer and, on stop, start the next screen. One button cycles through start, pause and
 * resume, delete throws the file away and rebinds, and save stops the recording so the stop
 * callback can hand it on. Flags in the fields keep these steps in order across taps and resumes.
 */
package com.brivotro.digitization.ui.recordvideo.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.service.ScreenRecordService;
import com.brivotro.digitization.service.ScreenUtil;
import com.brivotro.digitization.ui.createcourse.view.CreateCourseActivity;
import com.brivotro.digitization.util.Banner;
import com.brivotro.digitization.util.CommonUtil;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.brivotro.digitization.util.StackActivity;
import com.brivotro.digitization.util.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecordVideoActivity extends Activity implements RecordVideo_View, View.OnClickListener {

    private ImageView iv_sound;
    private LinearLayout ll_add_img;
    private TextView tv_time;
    private String business;
    private String userid;
    private String courseid;
    /**
     * Request code passed to ScreenUtil.startScreenRecord; the answer comes back in
     * onActivityResult, which matches on it.
     */
    private int REQUEST_CODE = 1;
    /**
     * Measured banner height, written once after the first layout pass. It is static, so other
     * classes can read it, and it keeps the last value after this activity ends.
     */
    public static int height;
    private ServiceConnection mServiceConnection;
    private List<PictureList> lists;
    public Banner banner = null;
    public LinearLayout ll_sound = null;
    public LinearLayout ll_delete = null;
    public TextView tv_sound = null;
    public LinearLayout ll_save = null;
    public TextView tv_save = null;
    private List<String> strings = new ArrayList<>();
    /**
     * isNotStarted stays true until recording starts. isRecording is true while running, so the next
     * tap pauses, and false while paused. isNotHandedOn goes false once the recording is handed
     * on. isNeverStarted stays true until the first start. isRecordDelete is false after a delete.
     */
    private boolean isNotStarted = true;
    private boolean isRecording = true;
    /**
     * Last value reported by onTime; it is sent as the time extra when the recording is handed on.
     */
    private int time = 0;
    private boolean isNotHandedOn = true;
    private boolean isNeverStarted = true;
    private boolean isRecordDelete = true;

    /**
     * Receives ScreenUtil's recording callbacks and is registered each time
     * startScreenRecordService runs.
     */
    private ScreenUtil.RecordListener recordListener = new ScreenUtil.RecordListener() {

        @Override
        public void onStartRecord() {

        }

        @Override
        public void onRecording(String time) {
            tv_time.setText(time);
        }

        @Override
        public void onPauseRecord() {

        }

        @Override
        public void onResumeRecord() {

        }

        @Override
        public void onStopRecord(String filePath) {
            // isRecordDelete is false when the stop came from a delete, so nothing is handed on.
            // After a save it is true, and the recording goes to CreateCourseActivity.
            if (isRecordDelete) {
                ToastUtil.show(RecordVideoActivity.this, filePath);
                Intent intent = new Intent(RecordVideoActivity.this, CreateCourseActivity.class);
                intent.putExtra("time", time);
                // The file extra comes from ScreenUtil.getScreenRecordFilePath, read before
                // ScreenUtil.clear runs; the filePath argument is only shown in the toast.
                intent.putExtra("file", ScreenUtil.getScreenRecordFilePath());
                intent.putExtra("business", business);
                intent.putExtra("userid", userid);
                intent.putExtra("courseid", courseid);
                Log.e("androidMethod: ", business + userid + courseid);
                startActivity(intent);
                // Marking the hand-on keeps onDestroy from clearing lists and resetting the flags
                // once finish runs.
                isNotHandedOn = false;
                Log.e("onClick: ", ScreenUtil.getScreenRecordFilePath() + "qeqeq");
                ScreenUtil.clear();
                finish();

            }
        }

        @Override
        public void onTime(int i) {
            time = i;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_record_video);
        business = getIntent().getStringExtra("business");
        userid = getIntent().getStringExtra("userid");
        courseid = getIntent().getStringExtra("courseid");
        // The path extra must hold a non-empty list, because the log below reads element 0; a
        // missing or empty extra throws here.
        lists = (List<PictureList>) getIntent().getSerializableExtra("path");
        Log.e("onCreate: ", lists.get(0).getPath());
        CommonUtil.init(this);
        StackActivity.newInstance().add(this);
        initView();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The record service is bound on each resume only until recording first starts. After that
        // isNeverStarted is false, and coming back from another screen does not bind again. The
        // connection of an earlier resume is unbound before it is replaced.
        if (isNeverStarted) {
            if (mServiceConnection != null) {
                unbindService(mServiceConnection);
            }
            startScreenRecordService();
            tv_time.setText("0:00");
        }

    }

    private void initView() {
        banner = findViewById(R.id.banner);

        // The banner has no size until it is laid out, so its height is read in the first global
        // layout callback. The callback then removes itself, so later layouts do not write height
        // again.
        banner.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //移除监听
                banner.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                height = banner.getMeasuredHeight();
                int width = banner.getMeasuredWidth();
                Log.e("onGlobalLayout: ", width + "， " + banner.getHeight());
            }
        });
        iv_sound = findViewById(R.id.iv_sound);
        ll_add_img = findViewById(R.id.ll_add_img);
        ll_sound = findViewById(R.id.ll_sound);
        ll_sound.setOnClickListener(this);
        tv_sound = findViewById(R.id.tv_sound);
        tv_sound.setText("开始录制");
        ll_delete = findViewById(R.id.ll_delete);
        ll_delete.setOnClickListener(this);
        tv_time = findViewById(R.id.tv_time);
        ll_save = findViewById(R.id.ll_save);
        ll_save.setOnClickListener(this);
        tv_save = findViewById(R.id.tv_save);

        // Each picture path goes both into strings for the banner and into a thumbnail at the same
        // index, so thumbnail i selects banner page i.
        for (int i = 0; i < lists.size(); i++) {
            strings.add(lists.get(i).getPath());
            addImg(lists.get(i).getPath(), i);
        }
        banner.setImageList(strings);
        banner.setDelayTime(800000000);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_sound:
                // Fast repeated taps are dropped before any flag changes.
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // On the first tap since start or reset, the flags are set before
                // ScreenUtil.startScreenRecord runs with REQUEST_CODE, so a refusal in
                // onActivityResult only needs to restore isNotStarted. isRecordDelete goes back to
                // true here so that a later save is handed on.
                if (isNotStarted) {
                    isNotStarted = false;
                    isNeverStarted = false;
                    isRecordDelete = true;
                    tv_sound.setText("暂停");
                    iv_sound.setImageResource(R.mipmap.suspend);
                    ScreenUtil.startScreenRecord(this, REQUEST_CODE);
                } else {
                    // Later taps toggle between pause and resume, and the label and icon show the
                    // action the next tap will take.
                    if (isRecording) {//如果点过一次之后就可以执行暂停点击事件
                        ScreenUtil.pauseRecord();
                        isRecording = false;
                        tv_sound.setText("继续录制");
                        iv_sound.setImageResource(R.mipmap.sound);
                    } else {
                        isRecording = true;
                        ScreenUtil.resumeRecord();
                        tv_sound.setText("暂停");
                        iv_sound.setImageResource(R.mipmap.suspend);
                    }
                }

                break;
            case R.id.ll_delete:
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                // The flag is cleared before stopping so the stop callback does not hand on the
                // deleted file. If a path is set but the file is missing, only this flag changes,
                // until the next start sets it back.
                isRecordDelete = false;
                if (ScreenUtil.getScreenRecordFilePath() != null) {
                    File file = new File(ScreenUtil.getScreenRecordFilePath());
                    if (file.exists()) {
                        file.delete();

                        ScreenUtil.stopScreenRecord(RecordVideoActivity.this);
                        ScreenUtil.clear();
                        tv_time.setText("0:00");
                        tv_sound.setText("开始录制");
                        iv_sound.setImageResource(R.mipmap.sound);
                        isNotStarted = true;
                        isRecording = true;
                        // Unbinding and binding again gives a fresh connection for the next
                        // recording. isNotStarted and isRecording are reset so the next tap starts
                        // again and the tap after it pauses.
                        unbindService(mServiceConnection);
                        startScreenRecordService();
                    }
                } else {
                    ToastUtil.show(this, "请先录制视频");
                }
                break;
            case R.id.ll_save:
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                if (ScreenUtil.getScreenRecordFilePath() == null) {
                    ToastUtil.show(this, "请先录制视频");
                } else {
                    // Stopping does not leave the screen here; the hand-on and finish happen in
                    // onStopRecord, and only while isRecordDelete is true.
                    ScreenUtil.stopScreenRecord(RecordVideoActivity.this);

                }
                break;
        }
    }


    /**
     * Adds a 300 pixel wide thumbnail for img at index in the strip, loaded through Glide; tapping
     * it moves the banner to that same index.
     */
    private void addImg(String img, int index) {
        //设置布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        //创建iamgeview
        ImageView img_content = new ImageView(this);
        //填充图片
        Glide.with(this).load(img).into(img_content);
        //设置填充方式
        img_content.setScaleType(ImageView.ScaleType.FIT_XY);
        //padding
        img_content.setPadding(5, 5, 5, 5);
        //填入布局
        img_content.setLayoutParams(params);
        //添加
        ll_add_img.addView(img_content, index);
        //添加点击事件
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                banner.setPosition(index);
                Log.e("onClick: ", index + "");
            }
        });
    }
    private void addImgEnd(int index) {
        //设置布局
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(300, ViewGroup.LayoutParams.WRAP_CONTENT);
        //创建iamgeview
        ImageView img_content = new ImageView(this);
        //填充图片
        img_content.setImageResource(R.mipmap.ic_launcher);
        //设置填充方式
        img_content.setScaleType(ImageView.ScaleType.FIT_XY);
        //padding
        img_content.setPadding(5, 5, 5, 5);
        //填入布局
        img_content.setLayoutParams(params);
        //添加
        ll_add_img.addView(img_content, index);
        //添加点击事件
        img_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NoDoubleClickUtils.isFastClick()) {
                    return;
                }
                finish();
            }
        });
    }

    private void startScreenRecordService() {
        // Each call makes a new connection object that replaces the field. The shown callers
        // unbind the previous connection first, since onDestroy unbinds only the latest.
        mServiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // Binding is asynchronous, so ScreenUtil receives the service only when this runs,
                // some time after bindService returns.
                ScreenUtil.setScreenService(((ScreenRecordService.RecordBinder) service).getRecordService());
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        };
        // BIND_AUTO_CREATE creates the service if it is not already running and keeps it alive
        // while it is bound.
        bindService(new Intent(this, ScreenRecordService.class), mServiceConnection, Context.BIND_AUTO_CREATE);

        ScreenUtil.addRecordListener(recordListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mServiceConnection is the latest connection made by startScreenRecordService, which runs
        // in the first onResume.
        unbindService(mServiceConnection);
        // If the recording was never handed on, the picture list is cleared and the start state is
        // restored.
        if (isNotHandedOn) {
            lists.clear();
            isNotStarted = true;
            isNeverStarted = true;
            tv_sound.setText("开始录制");
        }
        StackActivity.newInstance().delete();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the REQUEST_CODE request with an OK result reaches ScreenUtil.setUpData; exceptions
        // thrown there are printed and not shown to the user.
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {//录屏同意，开始录制屏幕
            try {
                ScreenUtil.setUpData(resultCode, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            //拒绝录屏
            isNotStarted = true;
            // Any other request code, or a refusal, lands here. isNotStarted is set back so the
            // next tap asks again, while isNeverStarted stays false, so onResume does not rebind.
            tv_sound.setText("开始录制");
            ToastUtil.show(this, "拒绝录屏");
        }
    }
}
