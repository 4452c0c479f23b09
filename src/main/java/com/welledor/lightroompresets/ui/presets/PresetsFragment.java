/*
 * Shows the presets of one category in a paged view and handles download, share, like, rate and
 * the before/after tutorial for each preset. The category id, and optionally a cover URL, come
 * from the arguments built by newInstance. While resumed, four view-model streams update the
 * displayed category, the permission flag, the subscription flag and a one-shot tutorial overlay.
 * A download click checks in order: free or subscribed, then permissions, then whether the file
 * already exists.
 */
package com.welledor.lightroompresets.ui.presets;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.databinding.FragmentPresetsBinding;
import com.welledor.lightroompresets.presentation.presets.PresetsViewModel;
import com.welledor.lightroompresets.presentation.presets.PresetsViewModelImpl;
import com.welledor.lightroompresets.ui.mapper.DataPresetsMapper;
import com.welledor.lightroompresets.ui.model.Preset;
import com.welledor.lightroompresets.ui.model.composite.PresetsCategory;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;
import com.welledor.lightroompresets.ui.vip.Sources;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class PresetsFragment extends AppFragment implements PresetsAdapter.OnPresetClickListener {

    public static final String TAG = PresetsFragment.class.getCanonicalName();

    private static final String ArgsKey_CategoryId = "args-key-category-id";
    private static final String ArgsKey_CoverUrl = "args-key-cover-url";

    /**
     * Sentinel meaning no page position needs restoring.
     */
    private static final int ITEM_NONE = -1;

    private AppNavigator mAppNavigator;

    private PresetsViewModel mViewModel;

    private FragmentPresetsBinding mBinding;
    private PresetsAdapter mPresetsAdapter;

    private CompositeDisposable mCompositeDisposable;

    /**
     * The page index saved in onDestroyView, applied once after presets are set again.
     */
    private int mSavedScrollItem = ITEM_NONE;

    private PresetsCategory mPresetsCategory;

    private boolean mHasPermissions;
    private boolean mHasSubscriptions;

    public static PresetsFragment newInstance(int categoryId, @Nullable String coverUrl) {

        Bundle args = new Bundle();
        args.putInt(ArgsKey_CategoryId, categoryId);

        // The cover URL is optional. When it is absent the key is left unset and no header image
        // is loaded.
        if (coverUrl != null) {
            args.putString(ArgsKey_CoverUrl, coverUrl);
        }

        PresetsFragment fragment = new PresetsFragment();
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
        mBinding = FragmentPresetsBinding.inflate(inflater, container, false);

        mBinding.btnClose.setOnClickListener(v -> onCloseBtnClick());

        mPresetsAdapter = new PresetsAdapter();
        mPresetsAdapter.setOnPresetClickListener(this);

        // With clipping off and one offscreen page kept on each side, neighbouring pages are laid
        // out and can be drawn in the padding while the transformer animates them.
        mBinding.vpPresets.setClipToPadding(false);
        mBinding.vpPresets.setClipChildren(false);
        mBinding.vpPresets.setOffscreenPageLimit(1);
        mBinding.vpPresets.setAdapter(mPresetsAdapter);
        mBinding.vpPresets.setPageTransformer(new PresetsPageTransformer(mBinding.vpPresets));

        if (getArgsCoverUrl() != null) {
            Glide.with(requireContext())
                    .load(getArgsCoverUrl())
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(mBinding.imgCover);
        }

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mViewModel = new ViewModelProvider(this).get(PresetsViewModelImpl.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        bindViewModel();

        // Binding first, then loading, so the load's emission reaches the subscribers.
        mViewModel.loadData(getCategoryId());
    }

    @Override
    public void onPause() {
        super.onPause();

        unbindViewModel();
    }

    @Override
    public void onDestroyView() {
        mSavedScrollItem = mBinding.vpPresets.getCurrentItem();

        super.onDestroyView();
    }

    private void bindViewModel() {
        Disposable categories = mViewModel.getPresetsCategoryState()
                .map(optional -> optional.map(DataPresetsMapper::mapFromData))
                .filter(Optional::isPresent)
                .map(Optional::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPresetsCategoryStateChanged);

        Disposable permissions = mViewModel.getPermissionsState()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(state -> mHasPermissions = state);

        // Empty optionals are skipped, so the flag keeps its last value until a list arrives. A
        // non-empty list means subscribed.
        Disposable subscriptions = mViewModel.getActiveSubscriptionsState()
                .filter(Optional::isPresent)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> mHasSubscriptions = !optional.get().isEmpty());

        // Only the first loaded category can trigger the overlay, and only while the tutorial is
        // incomplete. The 150 ms delay lets the pages appear first, and showTutorial checks the
        // flag again in case it changed meanwhile.
        Disposable tutorial = mViewModel.getPresetsCategoryState()
                .filter(Optional::isPresent)
                .take(1)
                .filter(optional -> !getCurrentUser().isCompleteTutorial())
                .delay(150, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(optional -> showTutorial());

        mCompositeDisposable = new CompositeDisposable(categories, permissions, subscriptions, tutorial);
    }

    private void unbindViewModel() {
        mCompositeDisposable.dispose();
    }

    private int getCategoryId() {
        // Returns -1 when the argument is missing.
        return requireArguments().getInt(ArgsKey_CategoryId, -1);
    }

    private void showTutorial() {

        if (!getCurrentUser().isCompleteTutorial()) {
            mBinding.containerTutorial.setVisibility(View.VISIBLE);
        }
    }

    private void onPresetsCategoryStateChanged(PresetsCategory category) {
        mPresetsCategory = category;

        mBinding.vpPresets.setVisibility(View.VISIBLE);
        mBinding.tvTitle.setText(category.getCategory().getName());

        // ofNullable tolerates a null review list. Only the first review is shown, with the author
        // prefixed by "#".
        Stream.ofNullable(category.getReviews())
                .findFirst()
                .executeIfPresent(review -> {
                    mBinding.tvDescription.setText(review.getReview());
                    mBinding.tvName.setText("#".concat(review.getAuthor()));
                });

        mPresetsAdapter.setPresets(category.getPresets());

        // The page is set after the adapter has the presets, without animation, and the sentinel
        // is reset so later updates keep the user's page.
        if (mSavedScrollItem != ITEM_NONE) {
            mBinding.vpPresets.setCurrentItem(mSavedScrollItem, false);
            mSavedScrollItem = ITEM_NONE;
        }
    }

    private String getArgsCoverUrl() {
        return requireArguments().getString(ArgsKey_CoverUrl);
    }

    private void onCloseBtnClick() {
        requireActivity().onBackPressed();
    }

    @Override
    public void onPresetDownloadClick(Preset preset) {
        // Permissions are requested only on the allowed path. That click then stops, so the user
        // has to tap again after granting them.
        final boolean openPreset = preset.isFree() || mHasSubscriptions;

        if (openPreset) {
            if (!mHasPermissions) {
                mViewModel.requestPermissions(requireAppActivity());
                return;
            }

            // A non-null file URI means the preset is already on the device, so it is shared
            // instead of downloaded again.
            final boolean presetDownloaded = preset.getFileUri() != null;

            if (presetDownloaded) {
                mAppNavigator.sharePresetsFile(preset.getFileUri());
            } else {
                mViewModel.downloadPreset(preset.getId());
            }

        } else {
            // Locked presets open the premium screen with the category id, the preset id and its
            // download URL as context.
            mAppNavigator.openVip(false, Sources.PRESETS,
                    mPresetsCategory.getCategory().getCategoryIdString(),
                    preset.getId(),
                    preset.getDownloadUrl());
        }
    }

    @Override
    public void onPresetDownloadLongClick(Preset preset) {

        // A long press opens only downloaded files. It does nothing otherwise.
        final boolean presetDownloaded = preset.getFileUri() != null;

        if (presetDownloaded) {
            mAppNavigator.openPresetsFile(preset.getFileUri());
        }
    }

    @Override
    public void onPresetLikeClick(Preset preset) {
        mViewModel.likePreset(preset.getId());
    }

    @Override
    public void onPresetRateClick(Preset preset) {
        mAppNavigator.ratePreset(preset.getId());
    }

    @Override
    public void onPresetBeforeAfterView(Preset preset) {

        // The first before/after view marks the tutorial complete and hides the overlay. The
        // visibility check keeps completeTutorial from running again on later views.
        if (mBinding.containerTutorial.getVisibility() != View.GONE) {
            getCurrentUser().completeTutorial();

            mBinding.containerTutorial.setVisibility(View.GONE);
        }
    }
}
