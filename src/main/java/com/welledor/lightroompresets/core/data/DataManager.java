/*
 * Declares the app's data contract as reactive streams. It covers locally stored categories,
 * stories and presets, a remote refresh, user and analytics calls, preset download, like and rate,
 * purchase registration, and remote settings. Most results come wrapped in Optional, so an absent
 * value arrives as an empty Optional rather than an error. Settings are fetched once as a Single.
 */
package com.welledor.lightroompresets.core.data;

import android.net.Uri;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories;
import com.welledor.lightroompresets.core.data.model.composite.PresetsCategory;
import com.welledor.lightroompresets.core.data.model.composite.PresetsStory;
import com.welledor.lightroompresets.core.rest.entities.User;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.AppsFlyerDataResponse;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataForm;
import com.welledor.lightroompresets.core.rest.entities.analytics.FacebookDataResponse;
import com.welledor.lightroompresets.core.rest.entities.config.ConfigResponseJson;
import com.welledor.lightroompresets.core.rest.responses.PresetsResponse;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface DataManager {

    Observable<Optional<CategoriesAndStories>> getCategoriesAndStories();

    Observable<Optional<PresetsCategory>> getPresetsCategory(int categoryId);

    Observable<Optional<List<PresetsStory>>> getPresetsStories();

    Observable<Optional<PresetsResponse>> getRemoteData();

    Observable<User> getRemoteUser();

    Observable<FacebookDataResponse> postFacebookData(String registrationId, FacebookDataForm facebookDataForm);

    Observable<AppsFlyerDataResponse> postAppsFlyerData(String registrationId, AppsFlyerDataForm appsFlyerDataForm);

    Observable<Optional<Uri>> downloadPreset(String presetUrl);

    Observable<Optional<Boolean>> likePreset(int presetId);

    /**
     * Uses the raw Optional type, so callers get no element type and must cast whatever it holds.
     */
    Observable<Optional> ratePreset(int presetId, int rating);

    Observable<Optional<Boolean>> registerPurchase(String productId, String purchaseToken, String orderId);

    Single<ConfigResponseJson> getSettings();

}
