/*
 * Runs the launcher's startup load as one reactive chain, triggered by loadData. Each accepted
 * trigger first fetches settings and writes them into the shared config and user. It then fetches
 * the remote user id, and then loads remote data and active purchases together and publishes the
 * combined result. Loading, completed and error states live in behavior relays, so a new observer
 * gets the latest value at once. The chain is built once in the constructor and disposed in
 * onCleared.
 */
package com.welledor.lightroompresets.presentation.launcher;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.welledor.lightroompresets.core.config.Config;
import com.welledor.lightroompresets.core.config.DefaultConfig;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.rest.entities.config.ConfigResponseJson;
import com.welledor.lightroompresets.core.user.User;
import com.welledor.lightroompresets.presentation.model.AppLoadedData;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LauncherViewModelImpl extends AndroidViewModel implements LauncherViewModel {
    private DataManager mDataManager;
    private BillingManager mBillingManager;
    private User mUser;
    private Config mRuntimeConfig;

    /**
     * Trigger relay; its payload is ignored, and each accept only asks the chain to start a load.
     */
    private PublishRelay<Optional> mLoadDataEmitter;
    private BehaviorRelay<Boolean> mLoadingState;
    private BehaviorRelay<Optional<AppLoadedData>> mCompletedState;
    private BehaviorRelay<Optional<Throwable>> mErrorState;
    private CompositeDisposable mCompositeDisposable;

    public LauncherViewModelImpl(@NonNull Application application) {
        super(application);
        App app = (App) application;

        mBillingManager = app.getBillingManager();
        mDataManager = app.getDataManager();
        mUser = app.getCurrentUser();
        mRuntimeConfig = app.getConfig();

        // The defaults mean observers first see no data, no error and not loading; isLoading
        // relies on the loading relay holding a value, which this default provides.
        mCompletedState = BehaviorRelay.createDefault(Optional.empty());
        mErrorState = BehaviorRelay.createDefault(Optional.empty());
        mLoadingState = BehaviorRelay.createDefault(false);
        mLoadDataEmitter = PublishRelay.create();

        create();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        destroy();
    }

    @Override
    public Observable<Boolean> getLoadingState() {
        return mLoadingState;
    }

    @Override
    public Observable<Optional<AppLoadedData>> getCompletedState() {
        return mCompletedState;
    }

    @Override
    public Observable<Optional<Throwable>> getErrorState() {
        return mErrorState;
    }

    @Override
    public void loadData() {
        mLoadDataEmitter.accept(Optional.empty());
    }

    @Override
    public void clearError() {
        mErrorState.accept(Optional.empty());
    }

    private void create() {
        // Fallback used when remote data fails; take(1) keeps only the first
        // categories-and-stories emission, so zip gets exactly one boolean, true when that
        // emission holds a value.
        Observable<Boolean> getDefaultLoadCategoriesAndStoriesRequest = mDataManager.getCategoriesAndStories()
                .map(Optional::isPresent)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

        // Any failure of this request is replaced by an empty ConfigResponseJson, so the chain
        // still reaches the user id stage.
        Single<ConfigResponseJson> getDefaultSettingsRequest = mDataManager.getSettings()
                .map(settings -> {
                    // Two VIP screens are stored in order: the three-plans screen from the
                    // settings, then the fixed special-offer screen from DefaultConfig.
                    mRuntimeConfig.setVipScreens(Arrays.asList(
                            settings.getMVipThreePlans(),
                            DefaultConfig.SPECIAL_OFFER_VIP_SCREEN));
                    mUser.setUserAbProperties(settings.getMAbTest());
                    return settings;
                })
                // A failure leaves the stored config as it is and the load goes on.
                .onErrorReturnItem(new ConfigResponseJson())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

        // On success the id is saved on the current user before the chain moves on; a failure is
        // printed and becomes an empty Optional, so loading continues without an id.
        Observable<Optional<Integer>> getRemoteUserIdRequest = mDataManager.getRemoteUser()
                .map(com.welledor.lightroompresets.core.rest.entities.User::getId)
                .doOnNext(mUser::setRemoteUserId)
                .map(Optional::of)
                .doOnError(Throwable::printStackTrace)
                .onErrorReturn(throwable -> Optional.empty())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

        // On failure the error is published and the categories and stories request is used instead
        Observable<Boolean> getRemoteDataRequest = mDataManager.getRemoteData()
                .map(Optional::isPresent)
                .doOnError(throwable -> mErrorState.accept(Optional.of(throwable)))
                .onErrorResumeNext(throwable -> getDefaultLoadCategoriesAndStoriesRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io());

        // A billing failure is treated as having no active purchases.
        Observable<List<Purchase>> getActivePurchasesRequest = mBillingManager.getActivePurchases()
                .onErrorReturn(throwable -> new ArrayList<>());

        // Order matters: settings, then the remote user id, then data and purchases zipped in
        // parallel, each stage starting from the previous one's emission. Triggers that arrive
        // while loading is true are dropped. Each result goes into the completed relay; the empty
        // error handler means an error that reaches the end closes this subscription without a
        // crash.
        Disposable mainDisposable = mLoadDataEmitter.filter(optional -> !isLoading())
                .doOnNext(optional -> mLoadingState.accept(true))
                .flatMapSingle(optional -> getDefaultSettingsRequest)
                .switchMap(settings -> getRemoteUserIdRequest)
                .switchMap(optional -> Observable.zip(getRemoteDataRequest, getActivePurchasesRequest, Pair::create))
                .map(booleanObjectPair -> {
                    // Starts as no data, and only a true first value produces AppLoadedData. For
                    // example, the pair (true, [p1]) gives AppLoadedData built from [p1], while
                    // (false, anything) or a null first value gives empty, which still clears
                    // loading.
                    Optional<AppLoadedData> result = Optional.empty();

                    if (booleanObjectPair.first != null && booleanObjectPair.first) {
                        result = Optional.of(AppLoadedData.create(booleanObjectPair.second));
                    }
                    return result;
                }).doOnNext(optional -> mLoadingState.accept(false))
                .subscribe(mCompletedState, throwable -> { });

        mCompositeDisposable = new CompositeDisposable(mainDisposable);
    }

    private void destroy() {
        mCompositeDisposable.dispose();
    }

    private boolean isLoading() {
        // Never null, since the relay was created with a default of false.
        return mLoadingState.getValue();
    }
}
