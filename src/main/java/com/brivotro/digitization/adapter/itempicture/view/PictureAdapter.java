/*
 * Shows each picture path as a center-cropped image loaded by Glide, with a marker view that is
 * visible only for selected items. The adapter only reads the list it shares with its page. A
 * click is forwarded, with the holder's current position, to an optional listener, and the page
 * decides what the click changes before refreshing.
 */
package com.brivotro.digitization.adapter.itempicture.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.brivotro.digitization.R;
import com.brivotro.digitization.bean.PictureList;
import com.brivotro.digitization.ui.selectpicture.view.OnItemClickLitener;

import java.util.List;

/**
 * 选择图片页面的图片列表：显示图片，选中的图片显示标记
 */
public class PictureAdapter extends RecyclerView.Adapter<PictureAdapter.MyViewHolder> {

	private Context context;
	private List<PictureList> pictureLists;//与页面共用同一个列表
	/**
	 * Optional; while it is unset, taps on items do nothing.
	 */
	private OnItemClickLitener onItemClickLitener;

	public PictureAdapter(Context context, List<PictureList> pictureLists) {
		this.context = context;
		this.pictureLists = pictureLists;
	}

	public void setOnItemClickLitener(OnItemClickLitener onItemClickLitener) {
		this.onItemClickLitener = onItemClickLitener;
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_picture, parent, false);
		return new MyViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final MyViewHolder holder, int position) {
		PictureList pictureList = pictureLists.get(position);
		Glide.with(context).load(pictureList.getPath()).centerCrop().into(holder.iv_item_picture);
		// Set on every bind so a recycled holder never keeps the marker of its previous picture;
		// GONE also removes the marker from layout.
		holder.tv_item_select.setVisibility(pictureList.isSelect() ? View.VISIBLE : View.GONE);
		holder.itemView.setOnClickListener(v -> {
			if (onItemClickLitener != null) {
				// getLayoutPosition is read when the tap happens rather than capturing position at
				// bind time, so the index stays right after items shift without a rebind.
				onItemClickLitener.onItemClick(holder.itemView, holder.getLayoutPosition());
			}
		});
	}

	@Override
	public int getItemCount() {
		return pictureLists.size();
	}

	static class MyViewHolder extends RecyclerView.ViewHolder {
		ImageView iv_item_picture;//图片
		TextView tv_item_select;//选中标记

		MyViewHolder(View itemView) {
			super(itemView);
			iv_item_picture = itemView.findViewById(R.id.iv_item_picture);
			tv_item_select = itemView.findViewById(R.id.tv_item_select);
		}
	}
}
