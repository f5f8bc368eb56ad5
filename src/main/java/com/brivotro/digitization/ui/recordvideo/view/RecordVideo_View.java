package com.brivotro.digitization.ui.recordvideo.view;

/**
 * 录制视频页面的View层接口。录制的状态都由ScreenUtil.RecordListener回调，这里不向UI层传数据。
 */
public interface RecordVideo_View {

}
