/*
 * GET helper that falls back to a local cache when the device is offline. getInstance must run
 * before getCacheHttp, because it sets the shared context and creates the ACache that both
 * branches use. Online, the raw response body goes to the listener and is then stored under the
 * relative URL. Offline, the stored body for that URL is returned instead.
 */
package com.telvetra.app.network.http;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.BaseJsonHttpResponseHandler;
import com.telvetra.app.afinalcache.ACache;
import com.telvetra.app.project.utils.ShowToast;
import com.telvetra.app.qlearn.teacher.R;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 带本地缓存的GET请求
 * 
 */
public class AsyncCacheHttpForGet {

	private static AsyncHttpClient client = new OwnContextHttpClient();

	private static AsyncCacheHttpForGet utils =null;

	private static Context mContext;

	private static ACache mCache = null;

	private AsyncCacheHttpForGet() {
		// Runs only once, when the singleton is created, so the 5000 ms timeout applies to every
		// later request on the shared client.
		client.setTimeout(5000);
	}

	public static void cancelRequest(Context mContext){
		if(client!=null){
			client.cancelRequests(mContext.getApplicationContext(), true);
		}
	}

	/*
	 * 单例模式请求工具类
	 */
	public static AsyncCacheHttpForGet getInstance(Context context) {
		// Replaced on every call, and uses the application context so that no Activity is held in
		// the static field.
		mContext = context.getApplicationContext();
		if (utils == null) {
			synchronized (AsyncCacheHttpForGet.class) {
				if (utils == null) {
					utils = new AsyncCacheHttpForGet();
					mCache = ACache.get(context.getApplicationContext());
				}
			}
		}
		return utils;
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		return ApiHost.baseUrl() + relativeUrl;
	}

	public static void getCacheHttp(final String urlString, final LoadOverListener mListener){
		if(NetWorkUtils.isNetworkAvailable(mContext)) {  //有网络
			client.get(mContext, getAbsoluteUrl(urlString), new BaseJsonHttpResponseHandler<JSONObject>() {
				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, String responseString, JSONObject errorResponse) {
					ShowToast.showShort(mContext, R.string.sever_break);
					if (mListener != null) {
						// A failed request and a missing cache entry both deliver an empty string,
						// so callers treat an empty result as no data.
						mListener.onOverResult(urlString, "");
					}
				}

				@Override
				public void onSuccess(int statusCode, Header[] headers, String result, JSONObject response) {
					if (mListener != null) {
						mListener.onOverResult(urlString, result);
					}
					if (mCache != null) {
						// Stored after the listener runs, for 60 * 60 * 72 = 259200 seconds, which
						// is three days.
						mCache.put(urlString, result, 60 * 60 * 72);
					}
				}

				@Override
				protected JSONObject parseResponse(String responseBody, boolean isFailure) throws Throwable {
					// No parsing is done; onSuccess uses the raw string, and its JSON argument is
					// always null.
					return null;
				}
			});
		}else{  //没网络
			String cacheJson = mCache.getAsString(urlString);
			if(TextUtils.isEmpty(cacheJson)){
				ShowToast.showShort(mContext, R.string.net_break);
				if(mListener!=null){
					mListener.onOverResult(urlString, "");
				}
			}else{
				if(mListener!=null){
					mListener.onOverResult(urlString,cacheJson);
				}
			}
		}
	}


	public interface LoadOverListener{
		public void onOverResult(String urlString,String result);
	}

}
