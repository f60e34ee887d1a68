/*
 * Holds the WeChat Pay settings: the signing key, the app ID and the merchant ID.
 */
package com.telvetra.app.qlearn.teacher.wxapi;

/**
 * @Description 微信支付Constants
 */
public class WePayConstants {

	//支付签名密钥
	public static final String API_KEY = "YOUR_WECHAT_API_KEY";

	public static final String APP_ID = "YOUR_WECHAT_APP_ID";

	public static final String MCH_ID = "YOUR_WECHAT_MCH_ID";

}
