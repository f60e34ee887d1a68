/*
 * Blocking GET and POST helpers built on one shared SyncHttpClient, so each call finishes,
 * callback included, before get or post returns. Both check connectivity first, send to the base
 * URL plus a relative path, and turn the reply into a RESULTCODE for the listener. The JSON body
 * must carry an int errcode and a string errdesc, with errcode 0 meaning success. Any other
 * errcode shows errdesc as a toast.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.teacher.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 同步请求
 * 
 */
public class SyncHttpUtils {

	/**
	 * Shared by every caller and configured once, in the static block below.
	 */
	private static SyncHttpClient client = new SyncHttpClient();

	static {
		client.setTimeout(20000);
		// Allows up to 3 retries, with 60000 ms passed as the retry timeout.
		client.setMaxRetriesAndTimeout(3, 60000);// 设置重连机制
	}

	public enum RESULTCODE {
		FAILURE, ERROR, LOCAL, SUCCESS, NONET, PARSEERROR
	}

	public static interface SyncCallBackListener {
		void onSyncCallBack(RESULTCODE code, String urlString, String resultMsg);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		String RequestUrl = ApiHost.baseUrl() + relativeUrl;
		// Logged on every call, so onRetry and onCancel below log the full URL again.
		LogUtil.e("发送的请求" + RequestUrl);
		return RequestUrl;
	}

	public static void get(final Context context, final String urlString,
			final SyncCallBackListener listener) {
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.get(context, getAbsoluteUrl(urlString),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Network-level failures show no toast here; only the listener hears
							// about them.
							listener.onSyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {

							try {
								JSONObject resultAllata = new JSONObject(
										responseString.toString());
								// getInt and getString throw if their field is missing, so a body
								// without errdesc ends in PARSEERROR even when errcode is 0.
								int errcode = resultAllata.getInt("errcode");
                                String errdesc = resultAllata.getString("errdesc");
								if (errcode == 0) {  //成功
									listener.onSyncCallBack(RESULTCODE.SUCCESS,
											urlString, responseString);
								} else if(errcode==90000){
                                    ShowToast.showShort(context, errdesc);
                                    Intent intent = new Intent();
                                    intent.setClass(context, LoginActivity.class);// 跳转至登录界面
                                    context.startActivity(intent);
                                    ActivitiesStack.getInstance().popAll(true);
                                }else  { //返回错误，显示数据
									ShowToast.showShort(context, errdesc);
									// GET reports ERROR with an empty message, because the toast
									// has already shown errdesc.
									listener.onSyncCallBack(RESULTCODE.ERROR,
											urlString, "");
								}
							} catch (Exception e) {
								// Any exception inside the try, including one thrown by the
								// listener on SUCCESS, is reported as PARSEERROR.
								listener.onSyncCallBack(RESULTCODE.PARSEERROR,
										urlString, "抱歉,数据解析失败,请稍后再试");
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onRetry(int retryNo) {
							LogUtil.e("请求" + getAbsoluteUrl(urlString)
									+ "重连次数——" + retryNo);
							super.onRetry(retryNo);
						}

						@Override
						public void onCancel() {
							LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
							super.onCancel();
						}
					});
		} else {
			ShowToast.showShort(context, R.string.net_break);
			// Offline, no request is made; the listener gets NONET right after the toast.
			listener.onSyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}
	}

	/**
	 * Same flow as get, but it sends form params and has no errcode 90000 branch.
	 */
	public static void post(final Context context, RequestParams params,
			final String urlString, final SyncCallBackListener listener) {
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.post(context, getAbsoluteUrl(urlString), params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// As in get, connection failures reach only the listener, with no
							// toast.
							listener.onSyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								JSONObject resultAllata = new JSONObject(
										responseString.toString());
								int errcode = resultAllata.getInt("errcode");
								String errdesc = resultAllata.getString("errdesc");
								if (errcode == 0) { // 成功
									listener.onSyncCallBack(RESULTCODE.SUCCESS,
											urlString, responseString.toString());
								} else  { //返回错误，显示数据
									ShowToast.showShort(context, errdesc);
									// Unlike get, the full response body is passed on, so callers
									// can read fields beyond errdesc.
									listener.onSyncCallBack(RESULTCODE.ERROR,
											urlString, responseString.toString());
								}
							} catch (Exception e) {
								listener.onSyncCallBack(RESULTCODE.PARSEERROR,
										urlString, "抱歉,数据解析失败,请稍后再试");
							}
						}

						@Override
						public void onFinish() {
							super.onFinish();
						}

						@Override
						public void onRetry(int retryNo) {
							LogUtil.e("请求" + getAbsoluteUrl(urlString)
									+ "重连次数——" + retryNo);
							super.onRetry(retryNo);
						}

						@Override
						public void onCancel() {
							LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
							super.onCancel();
						}
					});
		} else {
			ShowToast.showShort(context, R.string.net_break);
			// Same offline handling as get: a toast, then NONET, with no request sent.
			listener.onSyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}
	}

}
