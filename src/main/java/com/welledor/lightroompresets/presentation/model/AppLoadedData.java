/*
 * Wraps the list of active purchases in one value that is built only through create and read back
 * as an Optional.
 */
package com.welledor.lightroompresets.presentation.model;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;

import java.util.List;

/**
 * What the launcher has loaded before it routes: the user's active purchases.
 */
public class AppLoadedData {

    private List<Purchase> mActiveSubscriptions;

    private AppLoadedData(List<Purchase> activeSubscriptions) {
        mActiveSubscriptions = activeSubscriptions;
    }

    public static AppLoadedData create(List<Purchase> activeSubscriptions) {
        return new AppLoadedData(activeSubscriptions);
    }

    /**
     * A null list comes back as an empty Optional, while an empty list is still present, so
     * callers can tell the two apart.
     */
    public Optional<List<Purchase>> getActiveSubscriptions() {
        return Optional.ofNullable(mActiveSubscriptions);
    }
}
