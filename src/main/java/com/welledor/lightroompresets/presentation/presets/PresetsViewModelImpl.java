/*
 * Backs a screen of presets for one category. It loads the category and active purchases, likes,
 * rates and downloads presets, and requests external storage permission. Each user action goes
 * into its own publish relay, and the constructor wires each relay to one subscription that does
 * the work on the io scheduler and writes outcomes into behavior relays read by the view. The
 * download chain depends on the load chain, because it looks up the preset in the currently loaded
 * category. Every subscription and each rating call is held in one CompositeDisposable that is
 * disposed in onCleared.
 */
package com.welledor.lightroompresets.presentation.presets;

import android.app.Application;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.android.AppActivity;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.data.model.composite.PresetsCategory;
import com.welledor.lightroompresets.core.permission.PermissionManager;
import com.welledor.lightroompresets.core.user.User;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class PresetsViewModelImpl extends AndroidViewModel implements PresetsViewModel {
    private DataManager mDataManager;
    private BillingManager mBillingManager;
    private PermissionManager mPermissionManager;
    private User mUser;

    /**
     * Carries the category id; it drives both the category load and the purchases load.
     */
    private PublishRelay<Integer> mLoadDataEmitter;
    private PublishRelay<Integer> mDownloadPresetEmitter;
    /**
     * Soft references, so a queued permission request does not keep the activity alive.
     */
    private PublishRelay<SoftReference<AppActivity>> mRequestPermissionEmitter;
    private PublishRelay<Integer> mLikePresetEmitter;

    private BehaviorRelay<Optional<PresetsCategory>> mPresetsCategoryState;
    private BehaviorRelay<Optional<Throwable>> mErrorState;
    private BehaviorRelay<Optional<List<Purchase>>> mActiveSubscriptionsState;
    /**
     * Empty until the first permission request completes; after that it holds the latest request's
     * outcome.
     */
    private BehaviorRelay<Optional<Boolean>> mRequestPermissionsResult;
    private BehaviorRelay<Optional<Uri>> mDownloadResultState;
    /**
     * Plain boolean, seeded in the constructor from the current storage access and updated after
     * each request.
     */
    private BehaviorRelay<Boolean> mPermissionState;

    private CompositeDisposable mCompositeDisposable;

    public PresetsViewModelImpl(@NonNull Application application) {
        super(application);

        App app = (App) application;

        mBillingManager = app.getBillingManager();
        mDataManager = app.getDataManager();
        mPermissionManager = app.getPermissionManager();
        mUser = app.getCurrentUser();

        mPresetsCategoryState = BehaviorRelay.createDefault(Optional.empty());
        mErrorState = BehaviorRelay.createDefault(Optional.empty());
        mActiveSubscriptionsState = BehaviorRelay.createDefault(Optional.empty());
        mRequestPermissionsResult = BehaviorRelay.createDefault(Optional.empty());
        mDownloadResultState = BehaviorRelay.createDefault(Optional.empty());
        mPermissionState = BehaviorRelay.createDefault(mPermissionManager.hasExternalStorageAccess());

        mLoadDataEmitter = PublishRelay.create();
        mDownloadPresetEmitter = PublishRelay.create();
        mRequestPermissionEmitter = PublishRelay.create();
        mLikePresetEmitter = PublishRelay.create();

        create();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        destroy();
    }

    /**
     * Each call replaces any category load still in flight for an earlier id.
     */
    @Override
    public void loadData(int categoryId) {
        mLoadDataEmitter.accept(categoryId);
    }

    @Override
    public void likePreset(int presetId) {
        mLikePresetEmitter.accept(presetId);
    }

    @Override
    public void ratePreset(int presetId, int ratingValue) {
        // The rating result is discarded; a failure is only logged. Disposed with the rest in
        // onCleared.
        mCompositeDisposable.add(mDataManager.ratePreset(presetId, ratingValue)
                .subscribeOn(Schedulers.io())
                .subscribe(optional -> { }, Throwable::printStackTrace));
    }

    @Override
    public void downloadPreset(int presetId) {
        // A download happens only once a category is loaded and contains this preset id; otherwise
        // the call publishes nothing.
        mDownloadPresetEmitter.accept(presetId);
    }

    @Override
    public void requestPermissions(AppActivity activity) {
        mRequestPermissionEmitter.accept(new SoftReference<>(activity));
    }

    @Override
    public void clearError() {
        mErrorState.accept(Optional.empty());
    }

    @Override
    public Observable<Optional<Boolean>> getRequestPermissionsResult() {
        return mRequestPermissionsResult;
    }

    @Override
    public Observable<Optional<PresetsCategory>> getPresetsCategoryState() {
        return mPresetsCategoryState;
    }

    @Override
    public Observable<Optional<Uri>> getDownloadPresetResultState() {
        return mDownloadResultState;
    }

    @Override
    public Observable<Optional<Throwable>> getErrorState() {
        return mErrorState;
    }

    @Override
    public Observable<Boolean> getPermissionsState() {
        return mPermissionState;
    }

    @Override
    public Observable<Optional<List<Purchase>>> getActiveSubscriptionsState() {
        return mActiveSubscriptionsState;
    }

    private void create() {
        // A new categoryId disposes the earlier request, so only the latest category is published.
        // Failures are published as the error state, become Optional.empty() and keep this
        // subscription alive.
        Disposable getPresetsCategoryRequest = mLoadDataEmitter
                .switchMap(categoryId -> mDataManager.getPresetsCategory(categoryId)
                        .doOnError(Throwable::printStackTrace)
                        .doOnError(throwable -> mErrorState.accept(Optional.of(throwable)))
                        .onErrorReturn(throwable -> Optional.empty())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()))
                .subscribe(mPresetsCategoryState);

        // Requests whose activity has already been collected are dropped with no result; a new
        // request disposes an earlier one still in progress.
        Disposable getRequestPermissionRequest = mRequestPermissionEmitter
                .filter(activitySoftReference -> activitySoftReference.get() != null)
                .switchMap(activitySoftReference -> mPermissionManager.requestExternalStorageAccess(activitySoftReference.get()))
                .subscribe(result -> {
                    // Both relays get the outcome: one as the result of this request for the view,
                    // the other as the lasting permission flag.
                    mRequestPermissionsResult.accept(Optional.of(result));
                    mPermissionState.accept(result);
                });

        // Finds the preset by id in the loaded category. For presetId 7 and presets with ids 3, 7
        // and 9, preset 7 is downloaded, while presetId 5 finds nothing and is dropped. flatMap
        // lets several downloads run at once, and each result is published as it arrives; a failed
        // download is published as an empty Optional, the same as a download with no URI.
        Disposable downloadRequest = mDownloadPresetEmitter
                .filter(presetId -> mPresetsCategoryState.getValue().isPresent())
                .map(presetId -> Stream.of(mPresetsCategoryState.getValue()
                        .map(PresetsCategory::getPresets)
                        .orElse(new ArrayList<>()))
                        .filter(preset -> preset.getId() == presetId).findFirst())
                .filter(Optional::isPresent)
                .map(Optional::get)
                .flatMap(preset -> mDataManager.downloadPreset(preset.getDownloadUrl())
                        .doOnNext(uriOptional -> uriOptional.executeIfPresent(uri -> {
                            // Runs only when a URI arrived; the category id saved with the
                            // download is read from the state at that moment, so it comes from the
                            // latest loaded category.
                            PresetsCategory category = mPresetsCategoryState.getValue().get();
                            mUser.downloadPreset(preset.getId(), preset.getDownloadUrl(), category.getCategory().getCategoryIdString());
                        }))
                        .doOnError(Throwable::printStackTrace)
                        .onErrorReturn(throwable -> Optional.empty())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()))
                .subscribe(mDownloadResultState);

        // A newer like disposes an unfinished one; results are discarded and failures are only
        // printed.
        Disposable likeRequest = mLikePresetEmitter
                .switchMap(presetId -> mDataManager.likePreset(presetId)
                        .doOnError(Throwable::printStackTrace)
                        .onErrorReturn(throwable -> Optional.empty())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io()))
                .subscribe(optional -> { });

        // Ignores the category id; each loadData refetches purchases and publishes an empty
        // Optional on failure.
        Disposable getActivePurchasesRequest = mLoadDataEmitter
                .switchMap(categoryId -> mBillingManager.getActivePurchases()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .map(Optional::of)
                        .doOnError(Throwable::printStackTrace)
                        .onErrorReturn(throwable -> Optional.empty()))
                .subscribe(mActiveSubscriptionsState);

        mCompositeDisposable = new CompositeDisposable(getPresetsCategoryRequest, getRequestPermissionRequest, downloadRequest, likeRequest, getActivePurchasesRequest);
    }

    private void destroy() {
        mCompositeDisposable.dispose();
    }
}
