/*
 * An OkHttp interceptor rebuilds each request with its original headers plus a configured set that
 * takes precedence. When enabled, it logs the outgoing method and URL and the response status.
 */
package com.welledor.lightroompresets.core.rest.interceptors;

import android.util.Log;

import com.annimon.stream.Stream;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DefaultInterceptor implements Interceptor {

	private static final String LOG_TAG = DefaultInterceptor.class.getCanonicalName();

	/**
	 * Headers added to every request. When a name already exists on the request, this value
	 * replaces the original.
	 */
	private Map<String, String> mHeaders;
	private boolean mLoggingEnabled;

	public DefaultInterceptor() {
		mHeaders = new HashMap<>();
		mLoggingEnabled = false;
	}

	public void addHeader(String key, String value) {
		mHeaders.put(key, value);
	}

	/**
	 * The given entries are merged into the existing ones, and a null map is ignored. It returns
	 * this so it can be chained in builder style.
	 */
	public DefaultInterceptor setHeaders(Map<String, String> headers) {
		if (headers != null) {
			Stream.of(headers.entrySet()).forEach(stringStringEntry -> mHeaders.put(stringStringEntry.getKey(), stringStringEntry.getValue()));
		}
		return this;
	}

	public DefaultInterceptor enabledLogging() {
		mLoggingEnabled = true;
		return this;
	}

	@Override
	public Response intercept(Chain chain) throws IOException {
		Request.Builder requestBuilder = new Request.Builder();
		Request original = chain.request();
		Headers headers = original.headers();

		for (String name : headers.names()) {
			// headers.get returns only the last value for a name, and header() replaces earlier
			// values, so a repeated header is carried over as a single value.
			String value = headers.get(name);
			if (value != null) {
				requestBuilder.header(name, value);
			}
		}

		for (Map.Entry<String, String> header : mHeaders.entrySet()) {
			requestBuilder.header(header.getKey(), header.getValue());
		}

		// URL, method and body are carried over unchanged from the original request.
		Request request = requestBuilder.url(original.url()).method(original.method(), original.body()).build();
		String requestUrl = original.url().toString();

		if (mLoggingEnabled) {
			try {
				// Only header names are logged, values may carry tokens
				Log.d(LOG_TAG, "HEADERS" + request.headers().names() + "\nMETHOD: " + chain.request().method() + "\nURL:" + chain.request().url());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// The rebuilt request is the one sent, so the configured headers reach later interceptors
		// and the network.
		Response response = chain.proceed(request);

		if (mLoggingEnabled) {
			try {
				Log.d(LOG_TAG, "URL: " + requestUrl + ";\n"
						+ response.message() + "; "
						+ response.code() + ";");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return response;
	}
}
