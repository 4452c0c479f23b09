/*
 * Ties a ViewPager2 of stories to StoriesViewModel. While resumed, it subscribes to four streams
 * (stories, permission flag, purchases, story timer) and disposes them on pause. Selecting a page
 * records the story id and starts the view model's timer for it. A Completed timer for that same
 * id advances the pager, which selects the next page, so selection and timer drive each other. The
 * recorded id also picks the page to show when a fresh list arrives. Download clicks are checked
 * for free or purchased access, then for permissions.
 */
package com.welledor.lightroompresets.ui.stories;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.data.model.Preset;
import com.welledor.lightroompresets.core.data.model.composite.PresetsStory;
import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.databinding.FragmentStoriesBinding;
import com.welledor.lightroompresets.presentation.model.ActiveStoryTimer;
import com.welledor.lightroompresets.presentation.stories.StoriesViewModel;
import com.welledor.lightroompresets.presentation.stories.StoriesViewModelImpl;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;
import com.welledor.lightroompresets.ui.vip.Sources;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Full-screen pager over all stories, opened on the story with the given id. Each story stays on
 * screen for the story timer's duration, then the pager moves on to the next one.
 */
public class StoriesFragment extends AppFragment implements StoriesAdapter.OnStoryDownloadClickListener {

    public static final String TAG = StoriesFragment.class.getCanonicalName();

    private static final String ArgsKey_StoryId = "args-key-story-id";

    private AppNavigator mAppNavigator;
    private StoriesViewModel mViewModel;
    private FragmentStoriesBinding mBinding;
    private StoriesAdapter mStoriesAdapter;
    private CompositeDisposable mCompositeDisposable;

    /**
     * Story on screen; outlives the view, so a recreated view opens on it again.
     */
    private int mCurrentStoryId;
    /**
     * Both are cached from the streams and stay false until their first emission. A click before
     * that takes the purchase or permission branch.
     */
    private boolean mHasPermissions;
    private boolean mHasSubscriptions;

    public static StoriesFragment newInstance(int id) {
        Bundle args = new Bundle();
        args.putInt(ArgsKey_StoryId, id);

        StoriesFragment fragment = new StoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppNavigator = getComponent();
        // The default is -1 when no id was passed. Unless a story has that id, onStoriesChanged
        // then opens on the first story.
        mCurrentStoryId = requireArguments().getInt(ArgsKey_StoryId, -1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentStoriesBinding.inflate(inflater, container, false);

        mBinding.btnClose.setOnClickListener(v -> requireActivity().onBackPressed());

        mStoriesAdapter = new StoriesAdapter(this);
        mBinding.vpStories.setAdapter(mStoriesAdapter);
        // Fires for user swipes and for setCurrentItem calls that change the page. Both lead into
        // onStorySelected.
        mBinding.vpStories.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onStorySelected(position);
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment. It is created here because onResume, which comes later, uses
        // it.
        mViewModel = new ViewModelProvider(this).get(StoriesViewModelImpl.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // A new set of subscriptions is made on every resume. onPause disposes it, so no stream
        // touches the views while paused.
        bindViewModel();
        mViewModel.loadData();
        mViewModel.resumeActiveStoryTimer();
    }

    @Override
    public void onPause() {
        super.onPause();

        // The timer is paused before unbinding, so a story left mid-way resumes instead of
        // completing in the background.
        mViewModel.pauseActiveStoryTimer();
        unbindViewModel();
    }

    private void bindViewModel() {
        // Empty Optionals are skipped, so they never clear the pager.
        Disposable stories = mViewModel.getPresetsStoriesState()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoriesChanged);

        Disposable permissions = mViewModel.getPermissionsState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> mHasPermissions = state);

        // A present but empty list counts as no purchase.
        Disposable subscriptions = mViewModel.getActiveSubscriptionsState()
                .filter(Optional::isPresent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> mHasSubscriptions = !optional.get().isEmpty());

        // Only Completed timers pass through; other timer states are ignored here.
        Disposable timer = mViewModel.getActiveStoryTimer()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .filter(activeStoryTimer -> activeStoryTimer.getState() == ActiveStoryTimer.StoryTimerState.Completed)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onStoryCompleted);

        // Replaces the previous composite, which onPause has already disposed.
        mCompositeDisposable = new CompositeDisposable(stories, permissions, subscriptions, timer);
    }

    private void unbindViewModel() {
        mCompositeDisposable.dispose();
    }

    private void onStoriesChanged(List<PresetsStory> stories) {
        mStoriesAdapter.setStories(stories);

        // Example: if the current id is 7 and that story now sits at index 3, the pager jumps to
        // 3. If id 7 is gone, it jumps to 0. An empty list leaves the pager empty and the timer
        // untouched.
        int position = mStoriesAdapter.indexOfStory(mCurrentStoryId);
        if (position < 0) {
            if (stories.isEmpty()) return;
            position = 0;
        }

        mBinding.vpStories.setCurrentItem(position, false);
        // setCurrentItem reports no page change when the position stays the same, so the timer is
        // set here as well; setting it again for the same story keeps the running one.
        onStorySelected(position);
    }

    private void onStorySelected(int position) {
        // The position comes from the pager or from the list just set, so it indexes an existing
        // item.
        mCurrentStoryId = mStoriesAdapter.getItem(position).getStory().getId();
        mViewModel.setActiveStoryTimer(mCurrentStoryId);
    }

    private void onStoryCompleted(ActiveStoryTimer activeStoryTimer) {
        // A timer that completes for a story no longer on screen, for example after a swipe, is
        // ignored.
        if (activeStoryTimer.getStoryId() != mCurrentStoryId) return;

        // On the last story the pager stays put; this screen is not closed here.
        int nextPosition = mBinding.vpStories.getCurrentItem() + 1;
        if (nextPosition < mStoriesAdapter.getItemCount()) {
            mBinding.vpStories.setCurrentItem(nextPosition, true);
        }
    }

    @Override
    public void onStoryDownloadClick(PresetsStory presetsStory) {
        Preset preset = presetsStory.getPreset();

        // Free presets or any active purchase grant access. Missing permissions trigger a request
        // and end the click, so the user must tap again.
        if (preset.isFree() || mHasSubscriptions) {
            if (!mHasPermissions) {
                mViewModel.requestPermissions(requireAppActivity());
                return;
            }
            // Reached only with access and permissions both present.
            mViewModel.downloadPreset(preset.getId());
        } else {
            // Example: a paid preset with no purchase opens the VIP screen with source PRESETS,
            // the preset's id and its download URL.
            mAppNavigator.openVip(false, Sources.PRESETS, null, preset.getId(), preset.getDownloadUrl());
        }
    }
}
