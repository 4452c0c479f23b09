package com.welledor.lightroompresets.presentation.presets;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories;

import io.reactivex.Observable;

import java.util.List;

/**
 * Home feed state as streams; loadData reloads the categories, stories and active purchases.
 */
public interface PresetsCategoriesViewModel {

    void loadData();

    Observable<Optional<CategoriesAndStories>> getCategoriesAndStories();
    Observable<Optional<List<Purchase>>> getActiveSubscriptionsState();
}
