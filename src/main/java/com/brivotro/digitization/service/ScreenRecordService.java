/*
 * Records the screen and the microphone into a new MP4 file for each session. A bound page first
 * passes the capture-permission result with setResultData and then calls startRecord. startRecord
 * builds a MediaProjection, a MediaRecorder writing to a fresh file, and a VirtualDisplay that
 * mirrors the screen onto the recorder's surface. A main-thread Runnable counts recorded seconds
 * while recording runs unpaused, and state changes go to a single RecordListener. stopRecord, a
 * system-side stop and onDestroy all tear down through release; the file path outlives the
 * recording until clearRecordFile.
 */
package com.brivotro.digitization.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import com.brivotro.digitization.util.CommonUtil;
import com.brivotro.digitization.util.RL_TimeUtil;

import java.io.File;
import java.io.IOException;

/**
 * 录屏服务：用录屏授权得到的MediaProjection创建一个VirtualDisplay，画面输出到MediaRecorder的Surface，
 * 声音来自麦克风，录成一个新的mp4文件。录制中（未暂停）每秒回调一次已录制的时长。
 */
public class ScreenRecordService extends Service {

    private static final String TAG = "ScreenRecordService";

    /**
     * Obtained once in onCreate and reused by every startRecord.
     */
    private MediaProjectionManager mProjectionManager;
    /**
     * Rebuilt for each recording and stopped in release; null whenever no recording is set up.
     */
    private MediaProjection mMediaProjection;
    private VirtualDisplay mVirtualDisplay;
    private MediaRecorder mMediaRecorder;

    /**
     * 录屏授权的结果，由setResultData传入
     */
    private int mResultCode;
    /**
     * Kept after a recording ends; each startRecord reads both again.
     */
    private Intent mResultData;

    /**
     * isRunning is true from a successful start until stop or destroy. isPause only counts while
     * isRunning is true, and stop clears both together.
     */
    private boolean isRunning = false;
    private boolean isPause = false;
    /**
     * 已录制的秒数（暂停的时间不算）
     */
    private int mRecordTime = 0;
    /**
     * 本次录制的视频文件，clearRecordFile之前一直保留
     */
    private String mRecordFilePath;

    /**
     * Holds only one listener; ScreenUtil installs its dispatcher here to reach many.
     */
    private ScreenUtil.RecordListener mRecordListener;

    /**
     * Bound to the main looper, so timer ticks and projection callbacks reach the listener on the
     * UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 每秒一次：录制中且未暂停时时长加一秒并通知监听
     */
    private final Runnable mTimeRunnable = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while running and unpaused, so the chain ends at
            // pause or stop, and resume starts it again. Example: start, three ticks, pause,
            // resume, two ticks gives mRecordTime 5.
            if (isRunning && !isPause) {
                mRecordTime++;
                if (mRecordListener != null) {
                    mRecordListener.onRecording(RL_TimeUtil.getTime(mRecordTime));
                    mRecordListener.onTime(mRecordTime);
                }
                mHandler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * 系统结束了投屏（例如用户在通知栏停止）时，录制也随之结束
     */
    private final MediaProjection.Callback mProjectionCallback = new MediaProjection.Callback() {
        @Override
        public void onStop() {
            // A capture ended by the system goes through the normal stop path, so listeners still
            // get onStopRecord with the file.
            stopRecord();
        }
    };

    /**
     * onBind hands this out so the binding page gets the service object directly; a local Binder
     * like this works only within the same process.
     */
    public class RecordBinder extends Binder {
        public ScreenRecordService getRecordService() {
            return ScreenRecordService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mProjectionManager = (MediaProjectionManager) getSystemService(Context.MEDIA_PROJECTION_SERVICE);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // A new binder on each bind, but every one returns this same service.
        return new RecordBinder();
    }

    @Override
    public void onDestroy() {
        // 页面解绑后服务销毁：正在录制的也只释放资源，不再回调
        mHandler.removeCallbacks(mTimeRunnable);
        // MediaRecorder.stop is valid only after a start, so it is called only while recording.
        // Its RuntimeException for an empty recording is logged and dropped so teardown still
        // runs.
        if (isRunning) {
            isRunning = false;
            try {
                mMediaRecorder.stop();
            } catch (RuntimeException e) {
                Log.e(TAG, "stop: ", e);
            }
        }
        release();
        super.onDestroy();
    }

    public void setRecordListener(ScreenUtil.RecordListener recordListener) {
        mRecordListener = recordListener;
    }

    /**
     * 保存录屏授权的结果（startActivityForResult返回的resultCode和data）
     */
    public void setResultData(int resultCode, Intent resultData) {
        // Only stored here; nothing starts until startRecord.
        mResultCode = resultCode;
        mResultData = resultData;
    }

    /**
     * 用授权结果开始录制。已在录制、没有授权或录制器准备失败时不录制。
     */
    public void startRecord() {
        // Ignored while recording, so the active recorder and its open file are never replaced
        // mid-session.
        if (isRunning) {
            return;
        }
        // 一个授权只能录一次，每次录制都从授权结果重新取MediaProjection
        mMediaProjection = mProjectionManager.getMediaProjection(mResultCode, mResultData);
        // getMediaProjection gives null when the result does not grant capture; then nothing is
        // built and no listener is called.
        if (mMediaProjection == null) {
            Log.e(TAG, "startRecord: no MediaProjection");
            return;
        }
        // Registered on mHandler so onStop arrives on the main thread, alongside the timer.
        mMediaProjection.registerCallback(mProjectionCallback, mHandler);

        // Declared outside the try so the file can be deleted if a later setup step fails.
        File file = null;
        try {
            file = newRecordFile();
            // Order matters: the recorder must be prepared before its surface is usable. The
            // virtual display must feed that surface before start.
            initRecorder(file);
            // H264要求宽高为偶数
            mVirtualDisplay = mMediaProjection.createVirtualDisplay("ScreenRecord",
                    CommonUtil.getScreenWidth() / 2 * 2, CommonUtil.getScreenHeight() / 2 * 2,
                    CommonUtil.getScreenDensity(), DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    mMediaRecorder.getSurface(), null, null);
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            // Any failure in file creation, prepare, display creation or start releases whatever
            // was built and deletes the empty file. isRunning stays false and the previous file
            // path is untouched.
            Log.e(TAG, "startRecord: ", e);
            release();
            if (file != null) {
                file.delete();
            }
            return;
        }

        // State is committed only after start succeeds, so no listener hears onStartRecord for a
        // failed attempt.
        mRecordFilePath = file.getAbsolutePath();
        isRunning = true;
        isPause = false;
        mRecordTime = 0;
        if (mRecordListener != null) {
            mRecordListener.onStartRecord();
        }
        // The first tick comes one second after start and reports 1, shown as time text through
        // RL_TimeUtil and as raw seconds.
        mHandler.postDelayed(mTimeRunnable, 1000);
    }

    public void pauseRecord() {
        // Acts only when running and unpaused. Removing the runnable stops the count, so paused
        // time never reaches mRecordTime.
        if (isRunning && !isPause) {
            mMediaRecorder.pause();
            isPause = true;
            mHandler.removeCallbacks(mTimeRunnable);
            if (mRecordListener != null) {
                mRecordListener.onPauseRecord();
            }
        }
    }

    public void resumeRecord() {
        if (isRunning && isPause) {
            mMediaRecorder.resume();
            isPause = false;
            // A fresh tick restarts the count from a full second, dropping the partial second
            // before the pause. Example: pausing 4.6 s into recording leaves 4, and the next tick,
            // one second after resume, shows 5.
            mHandler.postDelayed(mTimeRunnable, 1000);
            if (mRecordListener != null) {
                mRecordListener.onResumeRecord();
            }
        }
    }

    /**
     * 结束录制，释放录制器、VirtualDisplay和MediaProjection，再回调录好的文件
     */
    public void stopRecord() {
        if (!isRunning) {
            return;
        }
        // Flags are cleared before teardown, so any further stopRecord call, including one from
        // the projection callback, returns at once.
        isRunning = false;
        isPause = false;
        mHandler.removeCallbacks(mTimeRunnable);
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            // 刚开始就结束时还没有数据，stop会抛出异常
            Log.e(TAG, "stopRecord: ", e);
        }
        release();
        if (mRecordListener != null) {
            // The path is still set after release, so both the listener and getRecordFilePath see
            // the finished file.
            mRecordListener.onStopRecord(mRecordFilePath);
        }
    }

    /**
     * 最近一次录制的视频文件路径，没有录制过或clearRecordFile之后为null
     */
    public String getRecordFilePath() {
        return mRecordFilePath;
    }

    public void clearRecordFile() {
        // Only forgets the path; the file itself stays on disk.
        mRecordFilePath = null;
    }

    private void initRecorder(File file) throws IOException {
        // A new recorder for each recording. The setters follow MediaRecorder's required order:
        // sources, then format, then output file, size and encoders, and prepare last.
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setOutputFile(file.getAbsolutePath());
        // Same even-rounded size as the virtual display; for example, a width of 1081 becomes 1081
        // / 2 * 2 = 1080 by integer division.
        mMediaRecorder.setVideoSize(CommonUtil.getScreenWidth() / 2 * 2, CommonUtil.getScreenHeight() / 2 * 2);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 5 * 1024 * 1024 = 5,242,880 bits per second, about 5 Mbps, at 30 frames per second.
        mMediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mMediaRecorder.setVideoFrameRate(30);
        mMediaRecorder.prepare();
    }

    /**
     * 在应用的视频目录下建一个新的空文件，每次录制一个新名字
     */
    private File newRecordFile() throws IOException {
        // The app's external movies folder is null when external storage is unavailable; the
        // internal cache folder is used then.
        File dir = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        if (dir == null) {
            dir = getCacheDir();
        }
        dir.mkdirs();
        // createTempFile inserts a unique part between prefix and suffix, so recordings never
        // overwrite each other. The file is created empty.
        return File.createTempFile("record_", ".mp4", dir);
    }

    private void release() {
        // The display is released first so it stops drawing into the recorder's surface before the
        // recorder is freed.
        if (mVirtualDisplay != null) {
            mVirtualDisplay.release();
            mVirtualDisplay = null;
        }
        if (mMediaRecorder != null) {
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        if (mMediaProjection != null) {
            // The field is cleared and the callback unregistered before stop. The projection's
            // onStop therefore cannot re-enter stopRecord during teardown.
            MediaProjection projection = mMediaProjection;
            mMediaProjection = null;
            projection.unregisterCallback(mProjectionCallback);
            projection.stop();
        }
    }
}
