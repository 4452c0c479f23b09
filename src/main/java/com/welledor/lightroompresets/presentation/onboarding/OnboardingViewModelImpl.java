/*
 * Loads the user's active purchases for onboarding on demand. loadData pushes a trigger into one
 * chain built in the constructor. That chain uses a loading flag to prevent overlapping loads and
 * publishes each fetched list into a behavior relay that observers read through
 * getActiveSubscriptions. The chain is disposed in onCleared.
 */
package com.welledor.lightroompresets.presentation.onboarding;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OnboardingViewModelImpl extends AndroidViewModel implements OnboardingViewModel {
    private BillingManager mBillingManager;
    /**
     * Trigger relay; the empty Optional payload carries nothing.
     */
    private PublishRelay<Optional> mLoadDataEmitter;
    private BehaviorRelay<Boolean> mLoadingState;
    private BehaviorRelay<List<Purchase>> mActiveSubscriptionsState;
    private CompositeDisposable mCompositeDisposable;

    public OnboardingViewModelImpl(@NonNull Application application) {
        super(application);
        mBillingManager = ((App) application).getBillingManager();
        mLoadDataEmitter = PublishRelay.create();
        mLoadingState = BehaviorRelay.createDefault(false);
        // Starts with an empty list, so observers get a value at once; it looks the same as a load
        // that found no purchases or failed.
        mActiveSubscriptionsState = BehaviorRelay.createDefault(new ArrayList<>());

        create();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        destroy();
    }

    @Override
    public void loadData() {
        mLoadDataEmitter.accept(Optional.empty());
    }

    @Override
    public Observable<List<Purchase>> getActiveSubscriptions() {
        return mActiveSubscriptionsState;
    }

    private void create() {
        // Requests that arrive while loading are dropped. Loading is cleared on each emitted
        // purchases list, and the relay itself is the subscriber, so each list is pushed straight
        // into the state. A failed request gives an empty list.
        Disposable mainDisposable = mLoadDataEmitter
                .filter(optional -> !isLoading())
                .doOnNext(optional -> setLoading(true))
                .flatMap(optional -> mBillingManager.getActivePurchases()
                        .onErrorReturn(throwable -> new ArrayList<>()))
                .doOnNext(activeSubscriptions -> setLoading(false))
                .subscribe(mActiveSubscriptionsState);
        mCompositeDisposable = new CompositeDisposable(mainDisposable);
    }

    private void destroy() {
        mCompositeDisposable.dispose();
    }

    /**
     * Never null, because the relay starts at false.
     */
    private boolean isLoading() {
        return mLoadingState.getValue();
    }

    /**
     * Only writes the flag; the filter in create reads it to drop triggers while a load runs.
     */
    private void setLoading(boolean isLoading) {
        mLoadingState.accept(isLoading);
    }
}
