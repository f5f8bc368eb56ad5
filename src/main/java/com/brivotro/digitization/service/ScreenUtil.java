/*
 * Static front for screen recording. A page asks for capture permission with startScreenRecord and
 * passes the bound service to setScreenService. It then hands the permission result to setUpData,
 * which starts recording. After that, pause, resume and stop go straight to the service. Every
 * service callback is copied to all registered listeners through one dispatcher. All state is
 * static, so one service and one listener list serve the whole process until clear.
 */
package com.brivotro.digitization.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏的入口：页面通过这里申请录屏授权、开始/暂停/继续/结束录制，并注册录制状态的监听。
 * 录制由绑定的ScreenRecordService完成，它的回调在这里分发给所有监听。
 */
public class ScreenUtil {

    /**
     * Null until setScreenService; every method that needs it checks first and does nothing while
     * it is null.
     */
    private static ScreenRecordService s_ScreenRecordService;

    /**
     * Kept in insertion order, so listeners are called in the order they were added.
     */
    private static final List<RecordListener> s_RecordListener = new ArrayList<>();

    /**
     * 服务的回调转给当前所有监听（用副本遍历，监听里可以调用clear）
     */
    private static final RecordListener s_Dispatcher = new RecordListener() {
        @Override
        public void onStartRecord() {
            // Each loop in the dispatcher iterates a copy. A listener that calls clear or
            // addRecordListener during a callback therefore does not break the loop. The change
            // takes effect from the next callback.
            for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
                listener.onStartRecord();
            }
        }

        @Override
        public void onRecording(String timeTip) {
            for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
                listener.onRecording(timeTip);
            }
        }

        @Override
        public void onPauseRecord() {
            for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
                listener.onPauseRecord();
            }
        }

        @Override
        public void onResumeRecord() {
            for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
                listener.onResumeRecord();
            }
        }

        @Override
        public void onStopRecord(String filePath) {
            for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
                listener.onStopRecord(filePath);
            }
        }

        @Override
        public void onTime(int time) {
            for (RecordListener listener : new ArrayList<>(s_RecordListener)) {
                listener.onTime(time);
            }
        }
    };

    /**
     * 绑定服务成功后传入录屏服务
     */
    public static void setScreenService(ScreenRecordService screenService) {
        s_ScreenRecordService = screenService;
        // Replaces whatever listener the service had with the dispatcher; screenService must not
        // be null.
        s_ScreenRecordService.setRecordListener(s_Dispatcher);
    }

    /**
     * 添加录制状态的监听，同一个监听只保留一次
     */
    public static void addRecordListener(RecordListener listener) {
        // contains compares with equals, so a listener equal to one already present is dropped;
        // null is ignored.
        if (listener != null && !s_RecordListener.contains(listener)) {
            s_RecordListener.add(listener);
        }
    }

    /**
     * 申请录屏授权，结果回到activity的onActivityResult(requestCode, ...)
     */
    public static void startScreenRecord(Activity activity, int requestCode) {
        MediaProjectionManager projectionManager =
                (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // The system dialog's answer arrives later in onActivityResult, and the page must then
        // pass it to setUpData.
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), requestCode);
    }

    /**
     * 把录屏授权的结果交给服务并开始录制
     */
    public static void setUpData(int resultCode, Intent resultData) {
        // If no service has been set yet, the permission result is dropped and nothing records.
        if (s_ScreenRecordService != null) {
            s_ScreenRecordService.setResultData(resultCode, resultData);
            s_ScreenRecordService.startRecord();
        }
    }

    public static void pauseRecord() {
        if (s_ScreenRecordService != null) {
            s_ScreenRecordService.pauseRecord();
        }
    }

    public static void resumeRecord() {
        if (s_ScreenRecordService != null) {
            s_ScreenRecordService.resumeRecord();
        }
    }

    public static void stopScreenRecord(Context context) {
        if (s_ScreenRecordService != null) {
            // The finished file path reaches every listener through onStopRecord.
            s_ScreenRecordService.stopRecord();
        }
    }

    /**
     * 录好的视频文件路径，还没有录制时为null
     */
    public static String getScreenRecordFilePath() {
        // Also null while no service has been set.
        if (s_ScreenRecordService == null) {
            return null;
        }
        return s_ScreenRecordService.getRecordFilePath();
    }

    /**
     * 忘掉录好的文件和所有监听
     */
    public static void clear() {
        // The service stays set and keeps the dispatcher as its listener, which now has nobody to
        // call until listeners are added again.
        if (s_ScreenRecordService != null) {
            s_ScreenRecordService.clearRecordFile();
        }
        s_RecordListener.clear();
    }

    /**
     * 录制状态的监听
     */
    public interface RecordListener {

        /**
         * Called only after the file, recorder and display are ready and recording has begun.
         */
        void onStartRecord();

        /**
         * 录制中每秒回调一次
         *
         * @param timeTip 已录制的时长，"m:ss"
         */
        void onRecording(String timeTip);

        void onPauseRecord();

        void onResumeRecord();

        /**
         * @param filePath 录好的视频文件
         */
        void onStopRecord(String filePath);

        /**
         * @param time 已录制的秒数
         */
        void onTime(int time);
    }
}
