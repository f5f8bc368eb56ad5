/*
 * Screen where the user picks up to eight pictures from a four-column grid and moves on to
 * RecordVideoActivity. While isLock is true, each onResume clears the selection and asks the
 * presenter to load pictures; the presenter answers through getPicturePath, which refills the grid
 * in reverse order. Tapping a grid item shows it in the large image and toggles it in lists. The
 * right title text shows the selection count and, if RECORD_AUDIO is granted, opens recording with
 * that selection. Tapping the large image opens CreatePictureActivity; a RESULT_OK return reloads
 * the grid and selects the new picture.
 */
package com.brivotro.digitization.ui.selectpicture.view;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.brivotro.digitization.R;
import com.brivotro.digitization.adapter.itempicture.view.PictureAdapter;
import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.ui.createpicture.view.CreatePictureActivity;
import com.brivotro.digitization.ui.recordvideo.view.RecordVideoActivity;
import com.brivotro.digitization.ui.selectpicture.presenter.SelectPicture_Presenter;
import com.brivotro.digitization.util.NoDoubleClickUtils;
import com.brivotro.digitization.util.StackActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import rd.uikit.RDBackImage;

public class SelectPictureActivity extends Activity implements SelectPicture_View,View.OnClickListener{
	private SelectPicture_Presenter select_picture_Presenter=null;
	public View title=null;
	public RDBackImage title_back=null;
	public TextView title_titlename=null;//中间标题
	public TextView title_right_text=null;//右上字
	public ImageView title_right_btn=null;//右上角图标
	public ImageView iv_select_picture=null;//大图图片
	public RecyclerView select_picture=null;//显示图片列表
	private PictureAdapter adapter;
	private Handler handler = new Handler();
	/**
	 * Backing list for the adapter; it is cleared and refilled in place, never reassigned, so the
	 * reference handed to the adapter in initView stays current.
	 */
	private List<PictureList> pictureLists = new ArrayList<>();
	//是否允许打开新建图片页面
	private boolean isCreatePicture=true;
	/**
	 * True means the next onResume does a full reload; onSaveInstanceState sets it false so
	 * exactly one following resume keeps the current selection.
	 */
	private boolean isLock=true;
	private boolean isNewPath=false;//用来验证是不是新建了图片保存
	/**
	 * Selected pictures in tap order, at most 8; replaced with an empty ArrayList on every reload.
	 */
	private List<PictureList> lists;//接收选择的图片
	private String business;//业务类型
	private String userid;//用户id
	private String courseid;//课程id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_picture);
		select_picture_Presenter =new SelectPicture_Presenter(this);
		business=getIntent().getStringExtra("business");
		userid=getIntent().getStringExtra("userid");
		courseid=getIntent().getStringExtra("courseid");
		StackActivity.newInstance().add(this);
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		StackActivity.newInstance().delete();

	}

	private void initView() {
		//标题部分
		title = findViewById(R.id.title);
		title_back = title.findViewById(R.id.back);
		title_titlename = title.findViewById(R.id.titlename);
		title_titlename.setText("请选择图片");
		title_right_text = title.findViewById(R.id.right_text);
		title_right_text.setOnClickListener(this);
		title_right_btn = title.findViewById(R.id.right_btn);
		//内容部分
		iv_select_picture = findViewById(R.id.iv_select_picture);
		iv_select_picture.setOnClickListener(this);
		select_picture=findViewById(R.id.select_picture);
		// Four columns, scrolling vertically.
		StaggeredGridLayoutManager sgLayoutManager = new StaggeredGridLayoutManager(4,
				StaggeredGridLayoutManager.VERTICAL);
		select_picture.setLayoutManager(sgLayoutManager);
		adapter = new PictureAdapter(SelectPictureActivity.this,pictureLists);
		select_picture.setAdapter(adapter);
		//设置item的点击事件
		adapter.setOnItemClickLitener(new OnItemClickLitener() {
			@Override
			public void onItemClick(View view, int position) {
				if (NoDoubleClickUtils.isFastClick()) {//防止快速点击
					return;
				}
				// Once a grid picture fills the large image, tapping the large image no longer
				// opens the create page.
				isCreatePicture = false;
				Glide.with(SelectPictureActivity.this)
						.load(pictureLists.get(position).getPath())
						.into(iv_select_picture);

				if (pictureLists.get(position).isSelect()) {
					pictureLists.get(position).setSelect(false);
					// Matches by path rather than identity, so entries added from an earlier list
					// instance still match.
					for (int i = 0; i < lists.size(); i++) {
						if (lists.get(i).getPath().equals(pictureLists.get(position).getPath())) {
							lists.remove(i);
						}
					}
				} else {
					// Checked before setSelect, so a ninth tap leaves the item unselected; the
					// large image has already switched to it, though.
					if (lists.size() >= 8) {
						Toast.makeText(SelectPictureActivity.this, "最多可以选择8张图片", Toast.LENGTH_LONG).show();
						return;
					}
					pictureLists.get(position).setSelect(true);
					lists.add(pictureLists.get(position));
				}
				// For example, three selected pictures give "3下一步"; at zero the text becomes
				// empty.
				if(lists.size()>0){
					title_right_text.setText(lists.size()+"下一步");
				}
				if(lists.size()==0){
					title_right_text.setText("");
				}
				// Posted to the main-thread Handler so the refresh runs after this click handler
				// has finished.
				handler.post(() -> adapter.notifyDataSetChanged());
			}
		});

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saving state marks a trip away from the screen, so the next onResume keeps lists instead
		// of rebuilding it.
		isLock=false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (isLock) {
			lists=new ArrayList<>();
			select_picture_Presenter.getPictureUrl(this);
			title_right_text.setText("");
		}else{
			// Re-arms the flag so that later resumes reload again.
			handler.post(() -> adapter.notifyDataSetChanged());
			isLock=true;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_select_picture:
				//打开新建图片页面
				if (isCreatePicture){
					Intent intent=new Intent(this, CreatePictureActivity.class);
					// Request code 100 is the case handled in onActivityResult.
					startActivityForResult(intent,100);
					// Cleared right away so a second tap before the page opens does not launch it
					// again.
					isCreatePicture=false;
				}
				break;
			case R.id.right_text:
				// Without the audio permission the user gets only a settings dialog, and nothing
				// is started.
				if (EasyPermissions.hasPermissions(this, Manifest.permission.RECORD_AUDIO)) {
					Intent intent=new Intent(this, RecordVideoActivity.class);
					Bundle bundle=new Bundle();
					// The cast holds because every assignment to lists in this class is a new
					// ArrayList.
					bundle.putSerializable("path", (Serializable) lists);
					intent.putExtra("business",business);
					intent.putExtra("userid",userid);
					intent.putExtra("courseid",courseid);
					Log.e("androidMethod: ",business+userid+courseid );
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					new AppSettingsDialog.Builder(this)
							.setTitle("录音权限")
							.setRationale("应用没有获取到录音权限，请开启录音权限！")
							.build()
							.show();
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 100:
				// Backing out of the new-picture page leaves the large image as it was, so it
				// opens the page again.
				if (resultCode != Activity.RESULT_OK) {
					isCreatePicture = true;
				}
				// A reload happens only on RESULT_OK with non-null data, and it discards the
				// previous selection so that only the new picture ends up selected.
				if (data!=null){
					if (resultCode ==Activity.RESULT_OK) {
							lists = new ArrayList<>();
							// Tells getPicturePath to select the last entry after the reload.
							isNewPath=true;
							select_picture_Presenter.getPictureUrl(SelectPictureActivity.this);
					}
				}
				break;
		}
	}

	@Override
	public void getPicturePath(List<PictureList> pictureUrl) {
		if (pictureUrl!=null) {
				pictureLists.clear();
				pictureLists.addAll(pictureUrl);
				// Reversing puts the model's first entry last; for example, [A,B,C] becomes
				// [C,B,A], and with isNewPath set it is A that gets selected and shown.
				Collections.reverse(pictureLists);
			if (isNewPath){
				pictureLists.get(pictureLists.size()-1).setSelect(true);
				Glide.with(SelectPictureActivity.this)
						.load(pictureLists.get(pictureLists.size()-1).getPath())
						.into(iv_select_picture);
				lists.add(pictureLists.get(pictureLists.size()-1));
				isNewPath=false;
				title_right_text.setText(lists.size()+"下一步");
			}
		}
		// Runs even when pictureUrl is null, in which case the grid keeps its previous items.
		handler.post(() -> adapter.notifyDataSetChanged());
	}
}
