/*
 * Loads the presets home data: categories-and-stories and active purchases. Each loadData call
 * fans out to two independent subscriptions on the same trigger, and each one fetches on the io
 * scheduler and writes its result into its own behavior relay. Failures are printed and published
 * as an empty Optional, so observers cannot tell a failure from "not loaded yet". Both
 * subscriptions are held in one CompositeDisposable that is disposed in onCleared.
 */
package com.welledor.lightroompresets.presentation.presets;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class PresetsCategoriesViewModelImpl extends AndroidViewModel implements PresetsCategoriesViewModel {
    private BillingManager mBillingManager;
    private DataManager mDataManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Shared trigger; each accept starts both fetches, and its payload is ignored.
     */
    private PublishRelay<Optional> mLoadDataEmitter;
    private BehaviorRelay<Optional<CategoriesAndStories>> mCategoriesAndStoriesState;
    /**
     * Purchases are wrapped in Optional: empty means not loaded or failed, while an empty list
     * inside means the load succeeded with no purchases.
     */
    private BehaviorRelay<Optional<List<Purchase>>> mActivePurchasesState;

    public PresetsCategoriesViewModelImpl(@NonNull Application application) {
        super(application);
        App app = (App) application;
        mBillingManager = app.getBillingManager();
        mDataManager = app.getDataManager();
        mCategoriesAndStoriesState = BehaviorRelay.createDefault(Optional.empty());
        mActivePurchasesState = BehaviorRelay.createDefault(Optional.empty());
        mLoadDataEmitter = PublishRelay.create();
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
    public Observable<Optional<CategoriesAndStories>> getCategoriesAndStories() {
        return mCategoriesAndStoriesState;
    }

    @Override
    public Observable<Optional<List<Purchase>>> getActiveSubscriptionsState() {
        return mActivePurchasesState;
    }

    private void create() {
        // switchMap drops a fetch that is still running when loadData is called again, so only the
        // newest result reaches the state. onErrorReturn sits inside the inner stream, so a
        // failure ends only that fetch and not the trigger subscription. The relay is subscribed
        // as a plain consumer with no error callback, so an error that reached it would go to
        // RxJava's global error handler.
        Disposable getCategoriesAndStoriesRequest = mLoadDataEmitter
                .switchMap(optional ->  mDataManager.getCategoriesAndStories()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .doOnError(Throwable::printStackTrace)
                        .onErrorReturn(throwable -> Optional.empty()))
                .subscribe(mCategoriesAndStoriesState);

        // Same pattern as above; the two fetches are independent, so their results can arrive in
        // either order.
        Disposable getActivePurchasesRequest = mLoadDataEmitter
                .switchMap(optional -> mBillingManager.getActivePurchases()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(Optional::of)
                        .doOnError(Throwable::printStackTrace)
                        .onErrorReturn(throwable -> Optional.empty()))
                .subscribe(mActivePurchasesState);

        mCompositeDisposable = new CompositeDisposable(getCategoriesAndStoriesRequest, getActivePurchasesRequest);
    }

    private void destroy() {
        mCompositeDisposable.dispose();
    }
}
