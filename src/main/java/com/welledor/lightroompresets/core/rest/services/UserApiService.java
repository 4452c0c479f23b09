/*
 * Retrofit declares the user endpoints here. Each returns an RxJava Observable that performs the
 * HTTP call on subscription, and Gson converts the JSON in both directions.
 */
package com.welledor.lightroompresets.core.rest.services;

import com.welledor.lightroompresets.core.rest.entities.User;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataResponse;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataResponse;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface UserApiService {

    @GET("v1/user")
    Observable<User> getUser();

    /**
     * The device token goes in a per-call header, in addition to the factory's shared headers. The
     * form object is serialized as the JSON request body.
     */
    @Headers("Content-Type:application/json")
    @POST("v1/user/appsflyer_data")
    Observable<AppsFlyerDataResponse> postAppsFlyerData(@Header("android-device-token") String deviceToken, @Body AppsFlyerDataForm appsFlyerDataForm);

    @Headers("Content-Type:application/json")
    @POST("v1/user/facebook_data")
    Observable<FacebookDataResponse> postFacebookData(@Header("android-device-token") String deviceToken, @Body FacebookDataForm facebookDataForm);

}
