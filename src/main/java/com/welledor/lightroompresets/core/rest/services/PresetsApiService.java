/*
 * Retrofit interface for the preset endpoints: it loads the feed, streams a preset file from an
 * absolute URL, and posts like, rate and purchase bodies that Gson serializes. Every call returns
 * an Observable, so a request runs only when something subscribes.
 */
package com.welledor.lightroompresets.core.rest.services;

import com.welledor.lightroompresets.core.rest.forms.IdForm;
import com.welledor.lightroompresets.core.rest.forms.PurchaseForm;
import com.welledor.lightroompresets.core.rest.forms.RateForm;
import com.welledor.lightroompresets.core.rest.responses.BaseResponse;
import com.welledor.lightroompresets.core.rest.responses.LikeResponse;
import com.welledor.lightroompresets.core.rest.responses.PresetsResponse;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface PresetsApiService {

    @GET("v1/presets")
    Observable<PresetsResponse> getPresets();

    /**
     * The url is absolute, so the base URL is not applied.
     */
    @Streaming
    @GET
    Observable<ResponseBody> downloadPreset(@Url String url);

    /**
     * Toggles the like; the response tells the state after the toggle.
     */
    @POST("v1/presets/like")
    Observable<LikeResponse> likePreset(@Body IdForm idForm);

    /**
     * Only the optional success flag of the answer is mapped.
     */
    @POST("v1/presets/rate")
    Observable<BaseResponse> ratePreset(@Body RateForm rateForm);

    /**
     * Sends the store's product id, purchase token and order id. The answer maps only the success
     * flag.
     */
    @POST("v1/purchases")
    Observable<BaseResponse> registerPurchase(@Body PurchaseForm purchaseForm);
}
