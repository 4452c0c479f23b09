/*
 * Backs the stories screen with RxRelay streams. Each public command pushes a value into a publish
 * relay, and chains built once in the constructor turn those signals into behaviour-relay state
 * that the getters expose. One load signal starts two separate fetches, for the story list and for
 * the active purchases. A download looks up its preset among the loaded stories, and permission
 * requests go through the permission manager. The active story timer is a small state machine in
 * one relay: selecting a story creates a timer, a second chain schedules its completion while it
 * runs, and pause and resume rewrite its state in place.
 */
package com.welledor.lightroompresets.presentation.stories;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.android.AppActivity;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.data.model.composite.PresetsStory;
import com.welledor.lightroompresets.core.permission.PermissionManager;
import com.welledor.lightroompresets.core.user.User;
import com.welledor.lightroompresets.presentation.model.ActiveStoryTimer;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class StoriesViewModelImpl extends AndroidViewModel implements StoriesViewModel {

    private DataManager mDataManager;
    private BillingManager mBillingManager;
    private User mUser;
    private PermissionManager mPermissionManager;

    /**
     * Holds all eight chains subscribed in create(); they are disposed together when the view
     * model is cleared.
     */
    private CompositeDisposable mCompositeDisposable;

    // state
    private BehaviorRelay<Optional<List<Purchase>>> mActiveSubscriptionsState;
    /**
     * Empty until a load succeeds, and reset to empty when a load fails. The download chain reads
     * it directly to find presets.
     */
    private BehaviorRelay<Optional<List<PresetsStory>>> mPresetsStoriesState;
    /**
     * Seeded from the permission manager at construction, then overwritten by each request result.
     */
    private BehaviorRelay<Boolean> mPermissionState;
    /**
     * Stays empty until a request completes, so observers can tell a fresh answer from the initial
     * state.
     */
    private BehaviorRelay<Optional<Boolean>> mRequestPermissionsResult;
    /**
     * Holds one timer object that the timer chains mutate in place and re-emit; it is empty until
     * a story is selected.
     */
    private BehaviorRelay<Optional<ActiveStoryTimer>> mActiveStoryTimerState;

    // emitters
    private PublishRelay<Optional> mLoadDataEmitter;
    private PublishRelay<Integer> mDownloadPresetEmitter;
    /**
     * A SoftReference, so the queued value does not keep the activity strongly reachable; a
     * cleared reference makes the request drop out.
     */
    private PublishRelay<SoftReference<AppActivity>> mRequestPermissionEmitter;
    private PublishRelay<Integer> mActiveStoryEmitter;
    /**
     * Pause, resume and load carry an empty Optional only as a signal, since RxJava relays do not
     * accept null.
     */
    private PublishRelay<Optional> mPauseStoryTimerEmitter;
    private PublishRelay<Optional> mResumeStoryTimerEmitter;

    public StoriesViewModelImpl(@NonNull Application application) {
        super(application);

        // The cast requires the application to be the App class; the managers and user come from
        // it.
        App app = (App) application;
        mDataManager = app.getDataManager();
        mBillingManager = app.getBillingManager();
        mUser = app.getCurrentUser();
        mPermissionManager = app.getPermissionManager();

        mActiveSubscriptionsState = BehaviorRelay.createDefault(Optional.empty());
        mPresetsStoriesState = BehaviorRelay.createDefault(Optional.empty());
        // Reads current access once, so observers get a real value before any request is made.
        mPermissionState = BehaviorRelay.createDefault(mPermissionManager.hasExternalStorageAccess());
        mRequestPermissionsResult = BehaviorRelay.createDefault(Optional.empty());
        mActiveStoryTimerState = BehaviorRelay.createDefault(Optional.empty());

        mLoadDataEmitter = PublishRelay.create();
        mDownloadPresetEmitter = PublishRelay.create();
        mRequestPermissionEmitter = PublishRelay.create();
        mActiveStoryEmitter = PublishRelay.create();
        mPauseStoryTimerEmitter = PublishRelay.create();
        mResumeStoryTimerEmitter = PublishRelay.create();

        // Chains must be subscribed before any command arrives, because a publish relay drops
        // values that no one is subscribed to.
        create();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        destroy();
    }

    private void create() {

        // switchMap abandons an unfinished fetch when loadData is called again, so only the latest
        // result reaches the state. An error is stored as empty rather than ending the chain, so
        // later loads still work. The value is pushed from an io thread.
        Disposable loadDataDisposable = mLoadDataEmitter
                .switchMap(nothing -> mDataManager.getPresetsStories()
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                        .onErrorReturn(throwable -> Optional.empty()))
                .subscribe(mPresetsStoriesState);

        // Runs off the same load signal as the stories fetch, so one loadData call starts both. A
        // failure in one leaves the other's state untouched, and a failure here stores empty.
        Disposable loadActiveSubscriptionsDisposable = mLoadDataEmitter
                .switchMap(nothing -> mBillingManager.getActivePurchases()
                        .map(Optional::of)
                        .onErrorReturn(throwable -> Optional.empty())
                        .subscribeOn(Schedulers.io())
                        .observeOn(Schedulers.io())
                )
                .subscribe(mActiveSubscriptionsState);

        // Calls are ignored until stories have loaded. The id is matched against each story's
        // preset id, not the story id, and an id with no match is dropped. flatMap lets several
        // downloads run at once; a failed one ends empty, so later downloads still run.
        Disposable downloadPresetDisposable = mDownloadPresetEmitter
                .filter(ignore -> mPresetsStoriesState.getValue().isPresent())
                .map(presetId -> Stream.of(mPresetsStoriesState.getValue().get())
                        .filter(presetsStory -> presetsStory.getPreset().getId() == presetId)
                        .findFirst()
                )
                .filter(Optional::isPresent)
                .flatMap(
                        presetsStoryOptional -> {
                            // Downloads from the matched preset's URL on an io thread.
                            return mDataManager.downloadPreset(presetsStoryOptional.get().getPreset().getDownloadUrl())
                                    .doOnNext(uriOptional -> uriOptional.executeIfPresent(nothing -> {

                                        PresetsStory presetsStory = presetsStoryOptional.get();

                                        // Records the download only when a file location came
                                        // back, tagged with the "stories" source.
                                        mUser.downloadPreset(
                                                presetsStory.getPreset().getId(),
                                                presetsStory.getPreset().getDownloadUrl(),
                                                "stories"
                                        );

                                    }))
                                    .onErrorReturn(throwable -> Optional.empty())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(Schedulers.io());
                        }
                )
                .subscribe(ignore -> {
                });

        // A cleared activity reference is filtered out, and switchMap drops a pending request if
        // another arrives first. Both relays receive the same result, so the permission state
        // follows the latest answer.
        Disposable requestPermissionsDisposable = mRequestPermissionEmitter
                .filter(activitySoftReference -> activitySoftReference.get() != null)
                .switchMap(
                        activitySoftReference -> mPermissionManager.requestExternalStorageAccess(activitySoftReference.get())
                )
                .subscribe(
                        result -> {
                            mRequestPermissionsResult.accept(Optional.of(result));
                            mPermissionState.accept(result);
                        }
                );


        // Only the first story or a different story creates a new timer; repeating the current id
        // keeps the existing timer instead of restarting it. Example: ids 3, 3, 5 produce timers
        // for 3 and 5 only.
        Disposable activeStoryTimerDisposable = mActiveStoryEmitter
                .filter(storyId -> {
                    return mActiveStoryTimerState.getValue().isEmpty() || mActiveStoryTimerState.getValue().get().getStoryId() != storyId;
                })
                .map(ActiveStoryTimer::new)
                .map(Optional::of)
                .subscribe(mActiveStoryTimerState);

        // Reacts to every timer value. A Running timer schedules a Completed signal for its end
        // time, while any other state yields None, which is filtered out. switchMap cancels the
        // previous pending delay, so pausing cancels the wait and resuming starts a new wait
        // toward the end time.
        Disposable activeStoryTimerStartDisposable = mActiveStoryTimerState
                .filter(Optional::isPresent)
                .map(Optional::get)
                .switchMap(
                        activeStoryTimer -> {

                            if (activeStoryTimer.getState().equals(ActiveStoryTimer.StoryTimerState.Running)) {
                                // The wait is the end time minus now; for example, an end time
                                // 4000 ms past the current clock gives a 4000 ms delay.
                                return Observable.fromCallable(() -> ActiveStoryTimer.StoryTimerState.Completed)
                                        .delay(
                                                activeStoryTimer.getEndTime() - System.currentTimeMillis(),
                                                TimeUnit.MILLISECONDS
                                        )
                                        // on the main thread, where pause and resume change the timer
                                        .observeOn(AndroidSchedulers.mainThread());
                            } else {
                                return Observable.fromCallable(() -> ActiveStoryTimer.StoryTimerState.None);
                            }
                        }
                )
                .filter(storyTimerState -> !storyTimerState.equals(ActiveStoryTimer.StoryTimerState.None))
                .filter(storyTimerState -> mActiveStoryTimerState.getValue().isPresent())
                .map(
                        storyTimerState -> {
                            // Applies Completed to the timer currently held. Writing it back
                            // re-enters the chain above, where Completed maps to None, so the loop
                            // stops.
                            ActiveStoryTimer activeStoryTimer = mActiveStoryTimerState.getValue().get();
                            activeStoryTimer.setState(storyTimerState);
                            return activeStoryTimer;
                        }
                )
                .map(Optional::of)
                .subscribe(mActiveStoryTimerState);

        // Pause acts only on a Running timer; an empty timer or any other state ignores the call.
        // Re-emitting the same object wakes the completion chain, which then cancels its delay.
        Disposable pauseActiveStoryTimerDisposable = mPauseStoryTimerEmitter
                .filter(nothing -> mActiveStoryTimerState.getValue().isPresent())
                .filter(nothing -> mActiveStoryTimerState.getValue().get().getState().equals(ActiveStoryTimer.StoryTimerState.Running))
                .map(nothing -> mActiveStoryTimerState.getValue().get())
                .map(
                        activeStoryTimer -> {
                            activeStoryTimer.setState(ActiveStoryTimer.StoryTimerState.Paused);
                            return Optional.of(activeStoryTimer);
                        }
                )
                .subscribe(mActiveStoryTimerState);


        // Resume acts only on a Paused timer. Re-emitting it as Running makes the completion chain
        // schedule a fresh delay.
        Disposable resumeActiveStoryTimerDisposable = mResumeStoryTimerEmitter
                .filter(nothing -> mActiveStoryTimerState.getValue().isPresent())
                .filter(nothing -> mActiveStoryTimerState.getValue().get().getState().equals(ActiveStoryTimer.StoryTimerState.Paused))
                .map(nothing -> mActiveStoryTimerState.getValue().get())
                .map(
                        activeStoryTimer -> {
                            activeStoryTimer.setState(ActiveStoryTimer.StoryTimerState.Running);
                            return Optional.of(activeStoryTimer);
                        }
                )
                .subscribe(mActiveStoryTimerState)
                ;


        mCompositeDisposable = new CompositeDisposable(
                loadDataDisposable,
                loadActiveSubscriptionsDisposable,
                downloadPresetDisposable,
                requestPermissionsDisposable,
                activeStoryTimerDisposable,
                activeStoryTimerStartDisposable,
                pauseActiveStoryTimerDisposable,
                resumeActiveStoryTimerDisposable
        );
    }

    private void destroy() {
        mCompositeDisposable.dispose();
    }

    @Override
    public void loadData() {
        // The payload is ignored; the emission alone triggers both fetches.
        mLoadDataEmitter.accept(Optional.empty());
    }

    @Override
    public void downloadPreset(int presetId) {
        mDownloadPresetEmitter.accept(presetId);
    }

    @Override
    public void requestPermissions(AppActivity activity) {
        mRequestPermissionEmitter.accept(new SoftReference<>(activity));
    }

    @Override
    public Observable<Optional<List<PresetsStory>>> getPresetsStoriesState() {
        // Returns the relay itself, so a new subscriber at once receives the latest value.
        return mPresetsStoriesState;
    }

    @Override
    public Observable<Optional<List<Purchase>>> getActiveSubscriptionsState() {
        return mActiveSubscriptionsState;
    }

    @Override
    public Observable<Boolean> getPermissionsState() {
        return mPermissionState;
    }

    @Override
    public Observable<Optional<Boolean>> getRequestPermissionsResult() {
        return mRequestPermissionsResult;
    }

    @Override
    public void setActiveStoryTimer(int storyId) {
        mActiveStoryEmitter.accept(storyId);
    }

    @Override
    public void pauseActiveStoryTimer() {
        mPauseStoryTimerEmitter.accept(Optional.empty());
    }

    @Override
    public void resumeActiveStoryTimer() {
        mResumeStoryTimerEmitter.accept(Optional.empty());
    }

    @Override
    public Observable<Optional<ActiveStoryTimer>> getActiveStoryTimer() {
        // Observers get the same mutable timer object on each change, so a stored reference also
        // reflects later state changes.
        return mActiveStoryTimerState;
    }
}
