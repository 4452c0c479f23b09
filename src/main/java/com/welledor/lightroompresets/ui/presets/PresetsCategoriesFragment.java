/*
 * Shows the main feed of story and preset-category rows in a list inside a navigation drawer, and
 * routes taps to screens or to the premium offer. While resumed it subscribes to two view-model
 * streams and drops both subscriptions on pause. The feed stream turns each emission into a flat
 * list of feed items for the adapter. The subscription stream sets the flag that decides whether
 * locked categories open and whether the offer button shows. Scroll positions of the outer list
 * and the stories row are saved on view teardown or state save, then applied once after the next
 * feed arrives.
 */
package com.welledor.lightroompresets.ui.presets;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.GravityCompat;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.android.billingclient.api.Purchase;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.core.android.OnBackActionListener;
import com.welledor.lightroompresets.databinding.FragmentPresetsCategoriesBinding;
import com.welledor.lightroompresets.presentation.presets.PresetsCategoriesViewModel;
import com.welledor.lightroompresets.presentation.presets.PresetsCategoriesViewModelImpl;
import com.welledor.lightroompresets.ui.mapper.DataPresetsMapper;
import com.welledor.lightroompresets.ui.model.Category;
import com.welledor.lightroompresets.ui.model.Story;
import com.welledor.lightroompresets.ui.model.composite.CategoriesAndStories;
import com.welledor.lightroompresets.ui.model.composite.FeedItem;
import com.welledor.lightroompresets.ui.model.composite.FeedType;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;
import com.welledor.lightroompresets.ui.vip.Sources;
import com.google.android.material.navigation.NavigationView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PresetsCategoriesFragment extends AppFragment
        implements OnBackActionListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Public identifier, usually used as the fragment tag when the fragment is added.
     */
    public static final String TAG = PresetsCategoriesFragment.class.getCanonicalName();

    private static final String SavedState_Scroll = "saved-state-scroll";
    private static final String SavedState_StoriesScroll = "saved-state-stories-scroll";

    private AppNavigator mAppNavigator;

    private PresetsCategoriesViewModel mViewModel;

    private FragmentPresetsCategoriesBinding mBinding;
    private PresetsCategoriesAdapter mCategoriesAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    private CompositeDisposable mCompositeDisposable;

    /**
     * Pending scroll states. They are filled from saved state or on view teardown and consumed by
     * the first feed emission after that.
     */
    private Parcelable mSavedScrollState;
    private Parcelable mSavedStoriesScrollState;

    /**
     * Stays false until the subscription stream reports a non-empty purchase list.
     */
    private boolean mHasSubscription;

    public static PresetsCategoriesFragment newInstance() {

        Bundle args = new Bundle();

        PresetsCategoriesFragment fragment = new PresetsCategoriesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mAppNavigator = getComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs on every view creation, so returning from the back stack calls it again.
        getCurrentUser().openDashboard();

        mBinding = FragmentPresetsCategoriesBinding.inflate(inflater, container, false);

        mBinding.btnGetOffer.setOnClickListener(v -> onGetOfferBtnClick());

        mCategoriesAdapter = new PresetsCategoriesAdapter();
        mCategoriesAdapter.setOnPresetsCategoryClickListener(this::onPresetsCategoryClick);
        mCategoriesAdapter.setOnStoryClickListener(this::onStoryClick);

        mLinearLayoutManager = new LinearLayoutManager(inflater.getContext());
        mBinding.rvContent.setLayoutManager(mLinearLayoutManager);
        mBinding.rvContent.setAdapter(mCategoriesAdapter);

        mBinding.navView.setNavigationItemSelectedListener(this);

        setupSupportActionBar(mBinding.toolbar);

        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        if (mLinearLayoutManager != null) {
            outState.putParcelable(SavedState_Scroll, mLinearLayoutManager.onSaveInstanceState());
            // Both the outer list position and the horizontal stories row position are saved,
            // because the adapter owns the stories row's state. The null check skips saving when
            // the view was never created.
            outState.putParcelable(SavedState_StoriesScroll, mCategoriesAdapter.getStoriesScroll());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);

        // Values are only stored here. They are applied after data arrives, because restoring into
        // an empty list has no rows to scroll to.
        if (savedInstanceState != null) {
            final Parcelable scroll = savedInstanceState.getParcelable(SavedState_Scroll);
            final Parcelable storiesScroll = savedInstanceState.getParcelable(SavedState_StoriesScroll);

            if (scroll != null) {
                mSavedScrollState = scroll;
            }

            if (storiesScroll != null) {
                mSavedStoriesScrollState = storiesScroll;
            }
        }

    }

    @Override
    public void onDestroyView() {
        // The view and its layout manager are recreated on return from the back stack, so the
        // positions are kept in fields until the next feed emission.
        mSavedScrollState = mLinearLayoutManager.onSaveInstanceState();
        mSavedStoriesScrollState = mCategoriesAdapter.getStoriesScroll();

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(PresetsCategoriesViewModelImpl.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Binding happens before loadData so that the first emission triggered by the load is
        // observed.
        bindViewModel();

        mViewModel.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();

        unbindViewModel();
    }

    @Override
    public boolean onBackActionPressed() {

        if (mBinding.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            mBinding.drawerLayout.closeDrawers();
            return true;
        }

        return false;
    }

    @Override
    protected void onNavigationClick() {
        mBinding.drawerLayout.openDrawer(GravityCompat.START);
    }

    private void bindViewModel() {
        // Builds the feed list from the view-model data. For 3 categories it emits 6 items:
        // stories header, one stories row holding all stories, categories header, then one row per
        // category in input order.
        Disposable feed = mViewModel.getCategoriesAndStories()
                .map(optional -> {
                    // An empty source is passed on as empty and filtered out below, so the adapter
                    // keeps its current list instead of being cleared.
                    if (optional.isEmpty()) {
                        return Optional.<List<FeedItem>>empty();
                    }

                    CategoriesAndStories data = optional
                            .map(DataPresetsMapper::mapFromData)
                            .get();

                    final List<Story> stories = data.getStories();
                    final List<Category> categories = data.getCategories();

                    FeedItem storiesFeed = new FeedItem(FeedType.Stories);
                    storiesFeed.setStories(stories);

                    List<FeedItem> items = new ArrayList<>();
                    items.add(new FeedItem(FeedType.HeaderStories));
                    items.add(storiesFeed);
                    items.add(new FeedItem(FeedType.HeaderCategories));

                    Stream.of(categories).forEach(category -> {
                        FeedItem feedItem = new FeedItem(FeedType.PresetsCategory);
                        feedItem.setCategory(category);

                        items.add(feedItem);
                    });

                    return Optional.of(items);
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .filter(Optional::isPresent)
                .map(Optional::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPresetsCategoriesChanged);

        Disposable subscription = mViewModel.getActiveSubscriptionsState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> onUsersSubscriptionsChanged(optional.orElse(null)));

        // A new container is created on each bind, because a disposed CompositeDisposable disposes
        // anything later added to it.
        mCompositeDisposable = new CompositeDisposable(feed, subscription);
    }

    private void unbindViewModel() {
        mCompositeDisposable.dispose();
    }

    private void onUsersSubscriptionsChanged(List<Purchase> state) {
        // Null means the state is not yet known. The previous flag and button visibility are kept.
        if (state == null) {
            return;
        }

        // Any purchase at all counts as having a subscription, and it hides the offer button.
        mHasSubscription = !state.isEmpty();
        mBinding.btnGetOffer.setVisibility(mHasSubscription ? View.GONE : View.VISIBLE);
    }

    private void onPresetsCategoriesChanged(List<FeedItem> categoriesAndStories) {
        mCategoriesAdapter.setData(categoriesAndStories);

        // Saved positions are applied once, after the adapter has the new items, then cleared so
        // later emissions do not jump back.
        if (mSavedScrollState != null) {
            mLinearLayoutManager.onRestoreInstanceState(mSavedScrollState);
            mSavedScrollState = null;
        }

        if (mSavedStoriesScrollState != null) {
            mCategoriesAdapter.setStoriesScroll(mSavedStoriesScrollState);
            mSavedStoriesScrollState = null;
        }
    }

    private void onGetOfferBtnClick() {
        mAppNavigator.openVip(false, Sources.GET_PREMIUM, null, null, null);
    }

    private void onPresetsCategoryClick(Category category) {
        getCurrentUser().tapOnCategory(category.getCategoryIdString());

        // Free categories always open. Paid ones open only with a subscription, otherwise the
        // premium screen opens with this category's id as context.
        boolean openCategory = category.isFree() || mHasSubscription;

        if (openCategory) {
            mAppNavigator.openPresets(category.getId(), category.getPortraitCoverUrl());
        } else {
            mAppNavigator.openVip(false, Sources.CATEGORY, category.getCategoryIdString(), null, null);
        }
    }

    private void onStoryClick(Story story) {
        mAppNavigator.openStory(story.getId());
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

        // The about and support items lead to the same screen. The debug entries reach the billing
        // manager and the device token directly through the App singleton.
        switch (menuItem.getItemId()) {
            case R.id.nav_about:
            case R.id.nav_support:
                mAppNavigator.openAbout();
                break;

            case R.id.nav_share_this_app:
                mAppNavigator.shareApp();
                break;

            case R.id.nav_rate_app:
                getCurrentUser().reviewApp();
                mAppNavigator.openAppStorePage();
                break;

            case R.id.nav_terms_and_privacy:
                mAppNavigator.openTermsOfUse();
                break;

            case R.id.debug_consume_all: {
                App.self().getBillingManager().consumeAll();
                break;
            }

            case R.id.debug_reset_device_token: {
                App.self().updateDebugDeviceToken();
                break;
            }
        }

        // Returning false leaves the menu item unmarked as selected.
        return false;
    }
}
