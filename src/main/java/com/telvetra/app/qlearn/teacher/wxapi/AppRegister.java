/*
 * Creates a WeChat API instance for any broadcast it receives and registers the app's WeChat app
 * ID with it; the intent's contents are ignored.
 */
package com.telvetra.app.qlearn.teacher.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * @Description 微信注册
 */
public class AppRegister extends BroadcastReceiver {

	
	@Override
	public void onReceive(Context context, Intent intent) {
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(WePayConstants.APP_ID);
	}
}
