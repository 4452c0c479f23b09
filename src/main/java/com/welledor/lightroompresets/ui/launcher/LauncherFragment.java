/*
 * Shows a loading indicator while the view model loads startup data, then sends the user to
 * onboarding, the preset categories or the VIP screen. The view model is created in
 * onActivityCreated. Subscriptions are made in onResume, where loadData is also triggered, and
 * they are disposed in onPause. The first present value from the completed state runs
 * onAppDataLoaded once per binding. That method posts tracked events, records an app open and
 * picks the next screen through the host's AppNavigator.
 */
package com.welledor.lightroompresets.ui.launcher;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.core.events.ServerEventsTracker;
import com.welledor.lightroompresets.databinding.FragmentLauncherBinding;
import com.welledor.lightroompresets.presentation.launcher.LauncherViewModel;
import com.welledor.lightroompresets.presentation.launcher.LauncherViewModelImpl;
import com.welledor.lightroompresets.presentation.model.AppLoadedData;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;
import com.welledor.lightroompresets.ui.vip.Sources;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class LauncherFragment extends AppFragment {

    public final static String TAG = LauncherFragment.class.getCanonicalName();

    /**
     * Built anew on each bindViewModel and disposed in onPause, so a paused fragment gets no
     * emissions and a resumed one never holds two sets of subscriptions.
     */
    private CompositeDisposable mCompositeDisposable;
    private LauncherViewModel mViewModel;
    private AppNavigator mAppNavigator;

    private FragmentLauncherBinding mBinding;

    public static LauncherFragment newInstance() {
        return new LauncherFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement AppNavigator, or getComponent throws ClassCastException.
        mAppNavigator = getComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mBinding = FragmentLauncherBinding.inflate(inflater, container, false);
        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setDarkStatusBar(getResources().getColor(R.color.firefly));
        // Scoped to this fragment through ViewModelProvider, so the same view model instance is
        // kept across configuration changes instead of being rebuilt.
        mViewModel = new ViewModelProvider(this).get(LauncherViewModelImpl.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Subscriptions are made before loadData so they already exist when the load starts
        // emitting state.
        bindViewModel();
        mViewModel.loadData();
    }

    @Override
    public void onPause() {
        super.onPause();
        unbindViewModel();
    }

    private void bindViewModel() {
        Disposable loadingDisposable = mViewModel.getLoadingState()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoadingStateChanged);
        // Empty Optionals are skipped, and take(1) ends the stream after the first loaded value,
        // so navigation runs at most once per bind.
        Disposable completedDisposable = mViewModel.getCompletedState()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onAppDataLoaded);

        mCompositeDisposable = new CompositeDisposable(loadingDisposable, completedDisposable);
    }

    private void unbindViewModel() {
        // Precondition: bindViewModel must have run, which onResume ensures before any onPause.
        mCompositeDisposable.dispose();
    }

    private void onLoadingStateChanged(boolean isLoading) {
        mBinding.pbLoading.setVisibility(isLoading ? View.VISIBLE : View.INVISIBLE);
    }

    private void onAppDataLoaded(AppLoadedData appLoadedData) {
        setDarkStatusBar(getResources().getColor(R.color.colorPrimaryDark));
        // The upload result and any error are both ignored, and this subscription is not added to
        // mCompositeDisposable.
        new ServerEventsTracker(getActivity(), App.self().getDataManager())
                .postRemoteData()
                .subscribe(result -> {
                }, throwable -> {
                });
        getCurrentUser().openApp();

        // Routing example: onboarding not done leads to openOnBoarding; done with one or more
        // active subscriptions leads to categories; done with an absent or empty subscription list
        // opens VIP as the root screen with the APP_OPEN source.
        if (getCurrentUser().isCompleteOnBoarding()) {
            if (appLoadedData.getActiveSubscriptions().isPresent() && !appLoadedData.getActiveSubscriptions().get().isEmpty()) {
                mAppNavigator.openPresetsCategories();
            } else {
                mAppNavigator.openVip(true, Sources.APP_OPEN, null, null, null);
            }
        } else {
            mAppNavigator.openOnBoarding();
        }
    }
}
