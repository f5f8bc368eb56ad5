package com.brivotro.digitization.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片轮播：每页显示一张图片（图片路径），每隔delayTime毫秒自动翻到下一页，最后一页之后回到第一页。
 */
public class Banner extends ViewPager {

    private List<String> imageList = new ArrayList<>();
    /**
     * 自动翻页的间隔（毫秒）
     */
    private int delayTime = 3000;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable autoPlay = new Runnable() {
        @Override
        public void run() {
            setCurrentItem((getCurrentItem() + 1) % imageList.size());
            handler.postDelayed(this, delayTime);
        }
    };

    public Banner(Context context) {
        super(context);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置要轮播的图片路径，从第一张开始显示
     */
    public void setImageList(List<String> imageList) {
        this.imageList = new ArrayList<>(imageList);
        setAdapter(new BannerAdapter());
        startAutoPlay();
    }

    /**
     * 设置自动翻页的间隔，从现在重新计时
     */
    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        startAutoPlay();
    }

    /**
     * 显示第position张图片，自动翻页从现在重新计时
     */
    public void setPosition(int position) {
        setCurrentItem(position);
        startAutoPlay();
    }

    private void startAutoPlay() {
        handler.removeCallbacks(autoPlay);
        // 只有一张图片时不翻页
        if (imageList.size() > 1) {
            handler.postDelayed(autoPlay, delayTime);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlay);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(container.getContext()).load(imageList.get(position)).into(imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
