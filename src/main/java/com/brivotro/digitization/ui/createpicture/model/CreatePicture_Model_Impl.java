package com.brivotro.digitization.ui.createpicture.model;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.brivotro.digitization.util.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CreatePicture_Model_Impl implements CreatePicture_Model {

	/**
	 * Draws the view into a bitmap on the calling (UI) thread, then writes it as a new JPEG in
	 * the picture folder on a worker thread and sends what 100 to the handler. Nothing is sent
	 * when the file cannot be written.
	 */
	@Override
	public void createPicture(View view, Activity activity, Handler handler) {
		//还没有布局时，按屏幕宽度和布局高度测量
		if (view.getWidth() <= 0 || view.getHeight() <= 0) {
			int width = activity.getResources().getDisplayMetrics().widthPixels;
			ViewGroup.LayoutParams params = view.getLayoutParams();
			int height = params != null && params.height > 0 ? params.height : width;
			view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
		}
		final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);//JPEG 没有透明，先铺白底
		view.draw(canvas);
		final File file = FileManager.getImgFile(activity);
		new Thread(() -> {
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
			} catch (IOException e) {
				Log.e("createPicture: ", "保存图片失败", e);
				file.delete();
				return;
			} finally {
				bitmap.recycle();
			}
			handler.sendEmptyMessage(100);
		}).start();
	}
}
