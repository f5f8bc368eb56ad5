package com.brivotro.digitization.ui.qrcode.model;

public interface QrCode_Model {

	/**
	 * 返回分享积分接口所需签名
	 * @return 签名
	 */
	public String returnShareIntegral();

}
