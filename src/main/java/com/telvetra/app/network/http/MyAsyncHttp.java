/*
 * Static helpers send every request through one shared asynchronous HTTP client. Each checks
 * connectivity first, prefixes the caller's relative path with the API base URL, sends a GET or
 * POST, and reports the outcome to a listener as a RESULTCODE plus a string. Most success handlers
 * parse the body as JSON and branch on its integer errcode. getWithUI, postAvatar and post share
 * one static progress overlay. getCacheDataHttp can replay a cached copy of a page before fetching
 * it.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.telvetra.app.afinalcache.ACache;
import com.telvetra.app.loadingview.SVProgressHUD;
import com.telvetra.app.project.application.ActivitiesStack;
import com.telvetra.app.project.utils.LogUtil;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.login.LoginActivity;
import com.telvetra.app.qlearn.teacher.R;

import java.util.HashMap;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncHttp {

	/**
	 * Outcome passed as the listener's first argument: FAILURE when the request itself fails,
	 * SUCCESS for errcode 0 or for a body passed on unread, ERROR for another errcode, LOCAL for a
	 * cached copy, NONET when offline, and PARSEERROR when the body lacks the expected JSON.
	 * getCacheDataHttp and get with a parameter map report parse failures as ERROR instead.
	 */
	public static enum RESULTCODE {
		FAILURE, ERROR, LOCAL, SUCCESS, NONET, PARSEERROR
	}

	/**
	 * Every method sends through this one instance, so the timeouts set below and the cancel
	 * methods apply to all requests alike.
	 */
	private static AsyncHttpClient client = new OwnContextHttpClient();
	
	/**
	 * Progress overlay shared by getWithUI, postAvatar and post. It is created in onStart with
	 * that request's Context and reset to null when dismissed, so the next request builds a fresh
	 * one. Overlapping requests share it, so the first to finish hides it for the others.
	 */
	private static SVProgressHUD mSVProgressHUD;

	// 缓存
	private static ACache mCache = null;


	static {
		// Request timeout of 20 * 1000 = 20000 ms; the next line allows up to 3 retries with a
		// 60000 ms retry timeout.
		client.setTimeout(20 * 1000);
		client.setMaxRetriesAndTimeout(3, 60000);
	}
	

	/**
	 * Settings a caller changes on the returned client apply to every method in this class.
	 */
	public static AsyncHttpClient getClient() {
		return client;
	}

	/**
	 * Plain concatenation with no separator added, so the relative path must fit the base URL as
	 * is. It is logged on every call, including the extra calls made only for the onRetry and
	 * onCancel logs.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
		String RequestUrl = ApiHost.baseUrl() + relativeUrl;
		LogUtil.e("发送的请求" + RequestUrl);
		return RequestUrl;
	}
	

	/**
	 * 取消context内的数据请求
	 * @param mContext
	 */
	public static void cancelRequest(Context mContext){
		// Only requests sent with this same Context are matched; true lets requests already
		// running be interrupted.
		client.cancelRequests(mContext, true);
	}
	/**
	 * 取消全部网络请求
	 *
	 */
	public static void cancelAllRequest(){
		// Cancels requests of every Context, again allowing running ones to be interrupted.
		client.cancelAllRequests(true);
	}

	/**
	 * 返回缓存的内容，重新加载网络内容,必须获得包含分页的内容,默认返回page = 1,
	 * 实际没有，则只是返回网络数据
	 * @param mContext
	 * @param urlString
	 * @param mListener
	 */
	public static void getCacheDataHttp(final Context mContext,
			final String urlString, final AsyncCallBackListener mListener,
			int page) {

		// The cache is built once, from the application Context rather than the caller's, and kept
		// in the static field for all later calls.
		if (mCache == null) {
			mCache = ACache.get(mContext.getApplicationContext());
		}

		/**
		 * 若用户请求的为第一页的时候，返回缓存数据
		 */
		if (page == 1) {
			// Only page 1 is read from the cache, keyed by the relative urlString. The LOCAL
			// callback fires synchronously before the network request is sent, so one listener may
			// get LOCAL and then SUCCESS, ERROR or FAILURE for the same URL. A missing or empty
			// entry skips this step.
			String cacheJson = mCache.getAsString(urlString);
			if (!TextUtils.isEmpty(cacheJson) && mListener != null) {
				mListener.onAsyncCallBack(RESULTCODE.LOCAL, urlString,
						cacheJson);
			}
		}

		if (NetWorkUtils.isNetworkAvailable(mContext)) {
			client.get(getAbsoluteUrl(urlString),
					new BaseJsonHttpResponseHandler<JSONObject>() {

						@Override
						protected JSONObject parseResponse(String rawJsonData,
								boolean isFailure) throws Throwable {
							// Returning null means the typed JSONObject handed to onSuccess and
							// onFailure is always null, so onSuccess rebuilds the object from the
							// raw text itself.
							return null;
						}

						@Override
						public void onSuccess(int statusCode,
								Header[] headers, String responseAllata,
								JSONObject obj) {
									LogUtil.e("返回的结果为：" + responseAllata);
									try {
										JSONObject resultAllata = new JSONObject(
												responseAllata.toString());
										// Example: {"errcode":3,"errdesc":"busy"} toasts "busy"
										// and reports ERROR with "busy". If either key is missing,
										// getInt or getString throws and the catch below reports
										// ERROR with the fixed parse message, even when errcode is
										// 0.
										int errcode = resultAllata.getInt("errcode");

										String errdesc = resultAllata
												.getString("errdesc");
										if (errcode == 0) {
											if (mListener != null) {
												mListener.onAsyncCallBack(
														RESULTCODE.SUCCESS,
														urlString, responseAllata
																.toString());
											}
										} else if (errcode == 90000) {
											// 需要重新登录
											ShowToast.showShort(mContext,
													errdesc);
											// The listener gets no callback on this path. The
											// login screen is started from mContext, and then
											// popAll(true) is called on the activity stack.
											Intent intent = new Intent();
											intent.setClass(mContext,
													LoginActivity.class);
											mContext.startActivity(intent);
											ActivitiesStack.getInstance()
													.popAll(true);
										} else {
											ShowToast.showShort(mContext,
													errdesc);
											if (mListener != null) {
												mListener.onAsyncCallBack(
														RESULTCODE.ERROR, urlString,
														errdesc);
											}
										}
									} catch (Exception e) {
										// Parse failures here come back as ERROR, not PARSEERROR,
										// so callers cannot tell them apart from a server-side
										// errcode.
										if (mListener != null) {
											mListener.onAsyncCallBack(
													RESULTCODE.ERROR, urlString,
													"抱歉,数据解析失败,请稍后再试");
										}
									}
								}

						@Override
						public void onFailure(int statusCode,
								Header[] headers, Throwable throwable,
								String rawJsonData, JSONObject errorResponse) {
									// Any HTTP or connection failure shows the sever_break string
									// and reports FAILURE with a fixed message; the status code
									// and body are ignored.
									ShowToast.showShort(mContext,
											R.string.sever_break);
									if (mListener != null) {
										mListener.onAsyncCallBack(
												RESULTCODE.FAILURE, urlString,
												"服务器连接失败,请稍后");
									}
								}
					});
		} else {
			// Offline, only a toast is shown. Unlike the other methods, the listener gets no NONET
			// callback, though a LOCAL result may already have been delivered above.
			ShowToast.showShort(mContext, R.string.net_break);
		}

	}

	/**
	 * Uses the same errcode handling as get(context, url), but ParamsUtils.buildParams builds the
	 * path from reqMap before the base URL is added. Callbacks still report the bare urlString.
	 * The listener is called without a null check, so it must be non-null.
	 */
	public static void get(final Context context,final HashMap<String, Object> reqMap,
			final String urlString, final AsyncCallBackListener listener) {
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.get(context, getAbsoluteUrl(ParamsUtils.buildParams(urlString, reqMap)), new TextHttpResponseHandler() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onProgress(int bytesWritten, int totalSize) {
					super.onProgress(bytesWritten, totalSize);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					LogUtil.e("返回的结果为：" + responseString);
					// The body is logged before FAILURE is reported; the status code and throwable
					// are not used.
					listener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,"服务器连接失败,请稍后");
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String responseString) {
					LogUtil.e("返回的结果为：" + responseString);
					try {
						JSONObject resultAllata = new JSONObject(responseString.toString());
						// Any errcode other than 0 or 90000 reports ERROR with an empty string, so
						// the server's message reaches the user only through the toast.
						int errcode = resultAllata.getInt("errcode");
						String errdesc = resultAllata.getString("errdesc");
						if (errcode == 0) {
							listener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString, responseString.toString());
						}else if(errcode == 90000){
							//需要重新登录
							ShowToast.showShort(context , errdesc);
							Intent intent = new Intent();
							intent.setClass(context, LoginActivity.class);
							context.startActivity(intent);
							ActivitiesStack.getInstance().popAll(true);
						}
						else {
							ShowToast.showShort(context , errdesc);
							listener.onAsyncCallBack(RESULTCODE.ERROR, urlString, "");
						}
					} catch (Exception e) {
						// Any exception, including a missing errcode or errdesc key, is reported
						// as ERROR with the fixed parse message.
						listener.onAsyncCallBack(RESULTCODE.ERROR, urlString, "抱歉,数据解析失败,请稍后再试");
					}
				}

				@Override
				public void onFinish() {
					super.onFinish();
				}

				@Override
				public void onRetry(int retryNo) {
					// The retry number is logged with the absolute URL, which getAbsoluteUrl logs
					// once more as a side effect.
					LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——" + retryNo);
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
			listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}
	}


    /**
     * Sends the path as given and returns the raw body as SUCCESS without reading errcode. There
     * is no toast, no login redirect and no parse error for any body shape.
     */
    public static void getSpecialData(final Context context ,
            final String urlString, final AsyncCallBackListener listener) {
        if (NetWorkUtils.isNetworkAvailable(context)) {
            client.get(context, getAbsoluteUrl(urlString), new TextHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onProgress(int bytesWritten, int totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // FAILURE carries only the fixed message; nothing about the failed response is
                    // logged here.
                    listener.onAsyncCallBack(RESULTCODE.FAILURE, urlString,"服务器连接失败,请稍后");
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    listener.onAsyncCallBack(RESULTCODE.SUCCESS, urlString, responseString.toString());
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }

                @Override
                public void onRetry(int retryNo) {
                    LogUtil.e("请求" + getAbsoluteUrl(urlString) + "重连次数——" + retryNo);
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
            listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
        }
    }
    
    
	/**
	 * Plain GET with the errcode handling. The listener is called without a null check, so it must
	 * be non-null.
	 */
	public static void get(final Context context, final String urlString,
			final AsyncCallBackListener listener) {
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
							// Logs the status code, body and throwable message before reporting
							// FAILURE.
							Log.e("===", "arg0"+statusCode+"  "+responseString+"  "+throwable.getMessage());
							listener.onAsyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								JSONObject resultAllata = new JSONObject(
										responseString.toString());

								// Only JSONException is caught, so a non-JSON body or a missing
								// key gives PARSEERROR. For example, {"errcode":0} with no errdesc
								// yields PARSEERROR even though errcode is 0. ERROR here carries
								// errdesc.
								int errcode = resultAllata.getInt("errcode");
								String errdesc = resultAllata
										.getString("errdesc");
								if (errcode == 0) {
									listener.onAsyncCallBack(RESULTCODE.SUCCESS,
											urlString, responseString.toString());
								}
								else if(errcode == 90000){
									//需要重新登录
									ShowToast.showShort(context , errdesc);
									Intent intent = new Intent();
									intent.setClass(context, LoginActivity.class);
									context.startActivity(intent);
									ActivitiesStack.getInstance().popAll(true);
								}
								else {
									ShowToast.showShort(context , errdesc);
									listener.onAsyncCallBack(
											RESULTCODE.ERROR, urlString,errdesc);
								}
							} catch (JSONException e) {
								Log.e("===", e.getLocalizedMessage()+"  "+e.getCause());
								e.printStackTrace();
								
								listener.onAsyncCallBack(
										RESULTCODE.PARSEERROR, urlString,
										"抱歉,数据解析失败,请稍后再试");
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
			listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}
	}

	/**
	 * Works like get(context, url), but shows the shared overlay with a loading status while the
	 * request runs. ERROR here carries an empty string instead of errdesc.
	 */
	public static void getWithUI(final Context context, final String urlString,
			final AsyncCallBackListener listener) {
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.get(context, getAbsoluteUrl(urlString),
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							// 显示等待条
							if (mSVProgressHUD == null) {
								// If another request already created the overlay, it is reused
								// with that request's Context, and showWithStatus is called on the
								// same instance.
								mSVProgressHUD = new SVProgressHUD(context);
							}
							mSVProgressHUD.showWithStatus("数据加载中...",
									SVProgressHUD.SVProgressHUDMaskType.Gradient);
							super.onStart();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							listener.onAsyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								JSONObject resultAllata = new JSONObject(
										responseString.toString());
								int errcode = resultAllata.getInt("errcode");
								String errdesc = resultAllata
										.getString("errdesc");
								if (errcode == 0) {
									listener.onAsyncCallBack(RESULTCODE.SUCCESS,
											urlString, responseString.toString());
								}else if(errcode == 90000){
									//需要重新登录
									ShowToast.showShort(context , errdesc);
									Intent intent = new Intent();
									intent.setClass(context, LoginActivity.class);
									context.startActivity(intent);
									ActivitiesStack.getInstance().popAll(true);
								}
								else {
									ShowToast.showShort(context , errdesc);
									listener.onAsyncCallBack(
											RESULTCODE.ERROR, urlString, "");
								}
							} catch (Exception e) {
								listener.onAsyncCallBack(
										RESULTCODE.PARSEERROR, urlString,
										"抱歉,数据解析失败,请稍后再试");
							}
						}

						@Override
						public void onFinish() {
							// The overlay is hidden only here; onRetry and onCancel leave it
							// untouched. An instance that exists but is not showing is kept for
							// reuse.
							if (mSVProgressHUD != null
									&& mSVProgressHUD.isShowing()) {
								mSVProgressHUD.dismissImmediately();
								// Clearing the shared field lets the next request construct an
								// overlay with its own Context.
								mSVProgressHUD = null;
							}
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
			listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}
	}
	
	/**
	 * 上传图像
	 * 
	 * @param context
	 * @param params
	 * @param urlString
	 * @param listener
	 */
	public static void postAvatar(final Context context, RequestParams params,
			final String urlString, final AsyncCallBackListener listener) {
		// POSTs the given RequestParams and shows upload progress in the shared overlay. The body
		// is returned as SUCCESS with no errcode check, so no login redirect or ERROR ever comes
		// from here.
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.post(context, getAbsoluteUrl(urlString), params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {

							if (mSVProgressHUD == null) {
								mSVProgressHUD = new SVProgressHUD(context);
							}
							// Resetting to 0 clears any value left from an earlier upload when the
							// instance is reused.
							mSVProgressHUD.getProgressBar().setProgress(0);
							mSVProgressHUD.showWithProgress("进度 0%",
									SVProgressHUD.SVProgressHUDMaskType.Gradient);
							super.onStart();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							// Integer percent: 512 of 2048 bytes gives 51200 / 2048 = 25, shown as
							// "进度 25%". Once the bar equals its max, later callbacks no longer
							// change it or the text.
							int progress = bytesWritten * 100 / totalSize;
							if (mSVProgressHUD != null && mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD
									.getProgressBar().getProgress()) {
								mSVProgressHUD.getProgressBar().setProgress(
										progress);
								mSVProgressHUD.setText("进度 " + progress + "%");
							}

							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							listener.onAsyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
							// FAILURE is reported before the overlay is hidden; onSuccess does it
							// the other way round.
							hindProgress();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							hindProgress();
							listener.onAsyncCallBack(RESULTCODE.SUCCESS,
									urlString, responseString.toString());
						}

						@Override
						public void onFinish() {
							hindProgress();
							super.onFinish();
						}

						@Override
						public void onRetry(int retryNo) {
							// A retry hides the overlay and clears the shared field, so no
							// progress is shown on the overlay for the rest of that request.
							hindProgress();
							LogUtil.e("请求" + getAbsoluteUrl(urlString)
									+ "重连次数——" + retryNo);
							super.onRetry(retryNo);
						}

						@Override
						public void onCancel() {
							hindProgress();
							LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
							super.onCancel();
						}

						// The null and isShowing checks make the repeated calls, from onSuccess or
						// onFailure and then onFinish, dismiss the overlay only once.
						private void hindProgress() {
							if (mSVProgressHUD != null
									&& mSVProgressHUD.isShowing()) {
								mSVProgressHUD.dismissImmediately();
								mSVProgressHUD = null;
							}
						}
					});
		} else {
			ShowToast.showShort(context, R.string.net_break);
			listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}

	}

	/**
	 * post string
	 * 
	 * @param context
	 * @param params
	 * @param urlString
	 * @param listener
	 */
	public static void post(final Context context, RequestParams params,
			final String urlString, final AsyncCallBackListener listener) {
		// Shows the same overlay progress as postAvatar and adds the errcode handling used by the
		// GET methods. ERROR carries errdesc, and parse failures of any kind give PARSEERROR.
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.post(context, getAbsoluteUrl(urlString), params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {

							if (mSVProgressHUD == null) {
								mSVProgressHUD = new SVProgressHUD(context);
							}
							mSVProgressHUD.getProgressBar().setProgress(0);
							mSVProgressHUD.showWithProgress("进度 0%",
									SVProgressHUD.SVProgressHUDMaskType.Gradient);
							super.onStart();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							int progress = bytesWritten * 100 / totalSize;
							if (mSVProgressHUD != null && mSVProgressHUD.getProgressBar().getMax() != mSVProgressHUD
									.getProgressBar().getProgress()) {
								mSVProgressHUD.getProgressBar().setProgress(
										progress);
								mSVProgressHUD.setText("进度 " + progress + "%");
							}

							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							// Logs body, throwable message and status code; the listener still
							// gets only the fixed message.
							Log.e("===", "请求失败 "+responseString+"  "+throwable.getMessage()+" "+statusCode);
							listener.onAsyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
							hindProgress();
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							// Hiding first means the overlay is gone before any toast, login
							// screen or listener callback below.
							hindProgress();
							try {
								JSONObject resultAllata = new JSONObject(
										responseString.toString());
								int errcode = resultAllata.getInt("errcode");
								String errdesc = resultAllata
										.getString("errdesc");
								if (errcode == 0) {
									listener.onAsyncCallBack(RESULTCODE.SUCCESS,
											urlString, responseString.toString());
								}else if(errcode == 90000){
									//需要重新登录
									ShowToast.showShort(context , errdesc);
									Intent intent = new Intent();
									intent.setClass(context, LoginActivity.class);
									context.startActivity(intent);
									ActivitiesStack.getInstance().popAll(true);
								}else {
									ShowToast.showShort(context , errdesc);
									listener.onAsyncCallBack(
											RESULTCODE.ERROR, urlString, errdesc);
								}
							} catch (Exception e) {
								listener.onAsyncCallBack(
										RESULTCODE.PARSEERROR, urlString,
										"抱歉,数据解析失败,请稍后再试");
							}
						}

						@Override
						public void onFinish() {
							hindProgress();
							super.onFinish();
						}

						@Override
						public void onRetry(int retryNo) {
							hindProgress();
							LogUtil.e("请求" + getAbsoluteUrl(urlString)
									+ "重连次数——" + retryNo);
							super.onRetry(retryNo);
						}

						@Override
						public void onCancel() {
							hindProgress();
							LogUtil.e("请求" + getAbsoluteUrl(urlString) + "取消");
							super.onCancel();
						}

						private void hindProgress() {
							if (mSVProgressHUD != null
									&& mSVProgressHUD.isShowing()) {
								mSVProgressHUD.dismissImmediately();
								mSVProgressHUD = null;
							}
						}
					});
		} else {
			ShowToast.showShort(context, R.string.net_break);
			listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}

	}

	// 带进度的
	/**
	 * post string
	 * 
	 * @param context
	 * @param params
	 * @param urlString
	 * @param listener
	 */
	public static void postWithProgress(final Context context,
			RequestParams params, final String urlString,
			final AsyncWithProgressListener listener) {
		// Upload progress is passed to the listener instead of the overlay; this method never
		// touches mSVProgressHUD.
		if (NetWorkUtils.isNetworkAvailable(context)) {
			client.post(context, getAbsoluteUrl(urlString), params,
					new TextHttpResponseHandler() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onProgress(int bytesWritten, int totalSize) {
							// bytesWritten and totalSize pass through unchanged, before the base
							// handler runs.
							listener.onProgress(bytesWritten, totalSize);
							super.onProgress(bytesWritten, totalSize);
						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								String responseString, Throwable throwable) {
							listener.onAsyncCallBack(RESULTCODE.FAILURE,
									urlString, "服务器连接失败,请稍后");
						}

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								String responseString) {
							try {
								JSONObject resultAllata = new JSONObject(
										responseString.toString());
								int errcode = resultAllata.getInt("errcode");
								String errdesc = resultAllata
										.getString("errdesc");
								// There is no 90000 branch here, so that code falls into the else
								// branch. It toasts errdesc and reports ERROR with an empty
								// message, and no login screen is opened.
								if (errcode == 0) {
									listener.onAsyncCallBack(RESULTCODE.SUCCESS,
											urlString, responseString.toString());
								}
								else {
									ShowToast.showShort(context , errdesc);
									listener.onAsyncCallBack(
											RESULTCODE.ERROR, urlString, "");
								}
							} catch (Exception e) {
								listener.onAsyncCallBack(
										RESULTCODE.PARSEERROR, urlString,
										"抱歉,数据解析失败,请稍后再试");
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
			listener.onAsyncCallBack(RESULTCODE.NONET, urlString, "您的网络已网络断开");
		}

	}

	// 异步回调接口
	public interface AsyncCallBackListener {
		/**
		 * url is the relative urlString the caller passed, not the absolute URL. responseString is
		 * the body for SUCCESS and LOCAL, and a message (sometimes empty) otherwise. LOCAL comes
		 * only from getCacheDataHttp.
		 */
		public void onAsyncCallBack(RESULTCODE resultCode, String url,
				String responseString);
	}

	// 异步回调接口
	public interface AsyncWithProgressListener {
		public void onAsyncCallBack(RESULTCODE resultCode, String url,
				String responseString);

		/**
		 * Called for every progress event of postWithProgress, with the library's raw byte counts.
		 */
		public void onProgress(int bytesWritten, int totalSize);
	}
}
