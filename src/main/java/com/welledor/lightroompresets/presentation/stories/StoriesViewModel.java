/*
 * Declares the stories screen contract. Commands return nothing: load data, download a preset,
 * request storage permission, and select, pause or resume a story timer. Their outcomes are read
 * from the observable getters for subscriptions, stories, permission state, the last request
 * result and the active timer.
 */
package com.welledor.lightroompresets.presentation.stories;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.android.AppActivity;
import com.welledor.lightroompresets.core.data.model.composite.PresetsStory;
import com.welledor.lightroompresets.presentation.model.ActiveStoryTimer;

import io.reactivex.Observable;

import java.util.List;

public interface StoriesViewModel {

    void loadData();
    void downloadPreset(int presetId);
    void requestPermissions(AppActivity activity);
    void setActiveStoryTimer(int storyId);
    void pauseActiveStoryTimer();
    void resumeActiveStoryTimer();

    Observable<Optional<List<Purchase>>> getActiveSubscriptionsState();
    Observable<Optional<List<PresetsStory>>> getPresetsStoriesState();
    Observable<Boolean> getPermissionsState();
    Observable<Optional<Boolean>> getRequestPermissionsResult();
    Observable<Optional<ActiveStoryTimer>> getActiveStoryTimer();

}
