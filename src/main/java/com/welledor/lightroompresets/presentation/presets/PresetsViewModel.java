/*
 * Declares the presets pager's commands and the observable streams through which their results and
 * errors reach the screen.
 */
package com.welledor.lightroompresets.presentation.presets;

import android.net.Uri;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.android.AppActivity;
import com.welledor.lightroompresets.core.data.model.composite.PresetsCategory;

import io.reactivex.Observable;

import java.util.List;

/**
 * Presets pager state as streams. Commands only queue work; results arrive through the streams,
 * which replay their latest value.
 */
public interface PresetsViewModel {

    void loadData(int categoryId);
    void likePreset(int presetId);
    void ratePreset(int presetId, int ratingValue);
    void downloadPreset(int presetId);
    void requestPermissions(AppActivity activity);
    void clearError();

    /**
     * Values are wrapped in Optional because RxJava 2 streams cannot emit null, so an empty
     * Optional stands for no value.
     */
    Observable<Optional<Boolean>> getRequestPermissionsResult();
    Observable<Optional<PresetsCategory>> getPresetsCategoryState();
    Observable<Optional<Uri>> getDownloadPresetResultState();
    Observable<Optional<Throwable>> getErrorState();
    /**
     * Unlike the streams around it, this one emits a bare Boolean with no empty case.
     */
    Observable<Boolean> getPermissionsState();
    Observable<Optional<List<Purchase>>> getActiveSubscriptionsState();
}
