/*
 * Builds Retrofit service proxies. Each call creates a new OkHttp client with 120-second timeouts
 * and a logging DefaultInterceptor carrying the shared headers. Gson handles JSON conversion, and
 * RxJava2 adapts calls into Observables.
 */
package com.welledor.lightroompresets.core.rest.services;

import com.welledor.lightroompresets.core.rest.interceptors.DefaultInterceptor;
import com.google.gson.GsonBuilder;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DefaultServicesFactory implements ServicesFactory {

    private Map<String, String> mHeaders;

    public DefaultServicesFactory(Map<String, String> headers) {
        // The map is stored by reference, and its entries are copied into each interceptor only
        // when createService runs.
        mHeaders = headers;
    }

    @Override
    public <T> T createService(Class<T> serviceClass) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder();

        okHttpClientBuilder.connectTimeout(120, TimeUnit.SECONDS);
        okHttpClientBuilder.readTimeout(120, TimeUnit.SECONDS);
        okHttpClientBuilder.writeTimeout(120, TimeUnit.SECONDS);

        okHttpClientBuilder.addInterceptor(
                new DefaultInterceptor().enabledLogging().setHeaders(mHeaders)
        );

        Retrofit retrofit = new Retrofit.Builder()
                .client(okHttpClientBuilder.build())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .baseUrl(System.getProperty("lightroompresets.api.url", "https://api.presets.example/"))
                .build();

        return retrofit.create(serviceClass);

    }
}
