package com.brivotro.digitization.ui.qrcode.view;

/**
 * 关于页面的View接口：分享积分的结果不回传界面，故暂无方法
 */
public interface QrCode_View {

}
