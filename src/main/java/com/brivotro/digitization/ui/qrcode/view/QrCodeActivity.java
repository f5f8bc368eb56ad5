/*
 * Shows a QR code for a course link and offers to share that link. The link and the course name
 * arrive as intent extras. initView draws the code and wires the title-bar share button, which
 * opens a panel with two share targets. Picking a target starts WXEntryActivity with a share type,
 * then asks the presenter to send the share-integral request. The activity registers with
 * StackActivity on create and deregisters on destroy.
 */
package com.brivotro.digitization.ui.qrcode.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivotro.digitization.R;
import com.brivotro.digitization.ui.qrcode.presenter.QrCode_Presenter;
import com.brivotro.digitization.util.StackActivity;
import com.brivotro.digitization.util.ZxingUtils;
import com.brivotro.digitization.wxapi.WXEntryActivity;

import rd.uikit.RDBackImage;

public class QrCodeActivity extends Activity implements QrCode_View,View.OnClickListener{

    /**
     * Holds the 500 by 500 QR image that initView generates from url.
     */
    private Bitmap bitmap;
    private String url;
    private String courseName;
    private QrCode_Presenter  qr_code_Presenter =null;
    //标题
    public View title = null;
    public RDBackImage _title_back = null;
    public TextView _title_titlename = null;
    public TextView _title_right_text = null;
    public ImageView _title_right_btn = null;

    public ImageView iv_code = null;
    public TextView tv_name = null;

    private RelativeLayout up_level;
    private RelativeLayout share_layout;
    private RelativeLayout wx_friend_layout_btn;
    private RelativeLayout circle_of_friends_layout_btn;


    /**
     * Created while the activity is constructed on the main thread, so runnables posted to it run
     * there and may start activities.
     */
    private Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
        // url feeds both the QR image and the share intent, and courseName is both the shown label
        // and the share title.
        url = this.getIntent().getStringExtra("url");
        courseName = this.getIntent().getStringExtra("courseName");
        qr_code_Presenter = new QrCode_Presenter(this);
        StackActivity.newInstance().add(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        StackActivity.newInstance().delete();
    }

    private void initView() {
        title = findViewById(R.id.title);
        _title_back = title.findViewById(R.id.back);
        _title_titlename = title.findViewById(R.id.titlename);
        _title_titlename.setText("关于");
        _title_right_text = title.findViewById(R.id.right_text);
        _title_right_btn = title.findViewById(R.id.right_btn);
        _title_right_btn.setOnClickListener(this);
        _title_right_btn.setImageResource(R.mipmap.share);

        iv_code = findViewById(R.id.iv_code);
        tv_name = findViewById(R.id.tv_name);

        up_level = findViewById(R.id.up_level);
        up_level.setOnClickListener(this);
        share_layout = findViewById(R.id.share_layout);
        wx_friend_layout_btn = findViewById(R.id.wx_friend_layout_btn);
        wx_friend_layout_btn.setOnClickListener(this);
        circle_of_friends_layout_btn = findViewById(R.id.circle_of_friends_layout_btn);
        circle_of_friends_layout_btn.setOnClickListener(this);

        tv_name.setText(courseName);
        // The code encodes url as given, drawn into a square 500 by 500 bitmap.
        bitmap = ZxingUtils.createBitmap(url, 500, 500);
        iv_code.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // right_btn shows the backdrop and the share panel together, and a tap on the backdrop
        // hides both. The two share rows launch sharing but leave the panel open.
        switch (v.getId()){
            case R.id.circle_of_friends_layout_btn:
                // The worker thread only posts back through handler, so the intent is built and
                // started on the main thread. This row sends shareType 1 and the friend row sends
                // 0, and both use request code 1001.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent authorize = new Intent(QrCodeActivity.this,WXEntryActivity.class);
                                authorize.putExtra("shareType",1);
                                authorize.putExtra("url",url);
                                authorize.putExtra("title",courseName);
                                startActivityForResult(authorize, 1001);
                                // The share-integral request goes out right after the share screen
                                // is launched, without waiting for its result, so it is sent
                                // whether or not the share completes.
                                qr_code_Presenter.requestShareIntegral();
                            }
                        });
                    }
                }).start();
                break;
            case R.id.right_btn:
                up_level.setVisibility(View.VISIBLE);
                share_layout.setVisibility(View.VISIBLE);
                break;
            case R.id.up_level:
                up_level.setVisibility(View.GONE);
                share_layout.setVisibility(View.GONE);
                break;
            case R.id.wx_friend_layout_btn:
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Intent authorize = new Intent(QrCodeActivity.this,WXEntryActivity.class);
                                authorize.putExtra("shareType",0);
                                authorize.putExtra("url",url);
                                authorize.putExtra("title",courseName);
                                startActivityForResult(authorize, 1001);
                                qr_code_Presenter.requestShareIntegral();
                            }
                        });
                    }
                }).start();
                break;
            default:
                break;
        }
    }
}
