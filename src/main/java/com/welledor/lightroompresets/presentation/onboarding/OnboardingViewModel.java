package com.welledor.lightroompresets.presentation.onboarding;

import com.android.billingclient.api.Purchase;

import io.reactivex.Observable;

import java.util.List;

/**
 * Onboarding screen contract: loadData requests the active purchases, which arrive through
 * getActiveSubscriptions.
 */
public interface OnboardingViewModel {

    void loadData();

    Observable<List<Purchase>> getActiveSubscriptions();
}
