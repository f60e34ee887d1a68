/*
 * Overrides only the request factory of the loopj AsyncHttpClient, so that every request runs in a
 * context of its own.
 */
package com.telvetra.app.network.http;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

/**
 * An AsyncHttpClient whose requests each run in their own context over the shared one: the Apache
 * client keeps a request's connection in its context, so requests running side by side in one
 * context can pick up each other's (already released) connection and fail.
 */
public class OwnContextHttpClient extends AsyncHttpClient {

	@Override
	protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext,
			HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// A BasicHttpContext with the shared context as parent reads attributes through from it,
		// such as a cookie store set there, but keeps any attributes the request writes to itself.
		return super.newAsyncHttpRequest(client, new BasicHttpContext(httpContext), uriRequest, contentType,
				responseHandler, context);
	}
}
