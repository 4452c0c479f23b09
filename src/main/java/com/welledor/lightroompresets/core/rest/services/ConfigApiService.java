/*
 * Retrofit interface whose single call fetches v1/settings as a ConfigResponseJson each time it is
 * subscribed.
 */
package com.welledor.lightroompresets.core.rest.services;

import com.welledor.lightroompresets.core.rest.entities.config.ConfigResponseJson;

import io.reactivex.Single;

import retrofit2.http.GET;

public interface ConfigApiService {

    @GET("v1/settings")
    Single<ConfigResponseJson> getSettings();
}
