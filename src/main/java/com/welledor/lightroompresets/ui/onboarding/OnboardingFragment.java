/*
 * Runs a four-page onboarding pager whose pages change only through the Next button, reporting
 * each page opening and each Next tap to the current User with a step-numbered call. A tap on the
 * last page completes onboarding, then opens the presets categories if the view model reported
 * active subscriptions, or the VIP screen if not. The subscription flag comes from an Rx
 * subscription that lives from onResume to onPause. onCreate takes the navigator and onCreateView
 * builds the pager; the view model is created in onActivityCreated, before onResume binds it,
 * loads data and may show a one-time rating dialog.
 */
package com.welledor.lightroompresets.ui.onboarding;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.core.user.User;
import com.welledor.lightroompresets.databinding.FragmentOnboardingBinding;
import com.welledor.lightroompresets.presentation.onboarding.OnboardingViewModel;
import com.welledor.lightroompresets.presentation.onboarding.OnboardingViewModelImpl;
import com.welledor.lightroompresets.ui.model.OnboardingPage;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;
import com.welledor.lightroompresets.ui.vip.Sources;
import com.welledor.lightroompresets.ui.widgets.SmoothScroller;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Objects;

public class OnboardingFragment extends AppFragment {
    public static final String TAG = OnboardingFragment.class.getCanonicalName();

    private FragmentOnboardingBinding mBinding;
    private SmoothScroller mPagesSmoothScroller;
    private AppNavigator mAppNavigator;
    private OnboardingViewModel mViewModel;
    /**
     * Set by the subscription in bindViewModel: false for an empty list, true otherwise. It stays
     * false until the first emission, so a last-page tap before then opens the VIP screen.
     */
    private boolean mUserHasActiveSubscriptions;
    /**
     * Recreated on each bindViewModel and disposed in onPause, so at most one subscription is live
     * and none while paused.
     */
    private CompositeDisposable mCompositeDisposable;

    public static OnboardingFragment newInstance() {
        return new OnboardingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement AppNavigator, or getComponent throws ClassCastException when
        // the fragment is created.
        mAppNavigator = getComponent();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs on every view creation, so coming back to this fragment with a rebuilt view reports
        // onboarding start again.
        getCurrentUser().startOnBoarding();
        mBinding = FragmentOnboardingBinding.inflate(inflater, container, false);
        mBinding.btnNext.setOnClickListener(view -> onNextBtnClick());
        mPagesSmoothScroller = new SmoothScroller(mBinding.vpPages);
        mBinding.vpPages.setAdapter(buildAdapter());
        // Swiping is off, so every page change goes through onNextBtnClick, which reports the tap
        // for the page being left before it scrolls.
        mBinding.vpPages.setUserInputEnabled(false);
        mBinding.vpPages.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                onOpenPage(position);
            }
        });

        return mBinding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Scoped to this fragment, so the same view model instance comes back after a
        // configuration change; it must exist before onResume calls bindViewModel.
        mViewModel = new ViewModelProvider(this).get(OnboardingViewModelImpl.class);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with unbindViewModel in onPause, so each resume gets one fresh subscription and
        // the flag updates only while resumed.
        bindViewModel();
        mViewModel.loadData();

        // Runs on each resume, but rateApp returns at once after its first showing because it
        // marks the user as rated up front.
        rateApp();
    }

    @Override
    public void onPause() {
        super.onPause();
        unbindViewModel();
    }

    private void bindViewModel() {
        Disposable disposable = mViewModel.getActiveSubscriptions()
                .subscribe(subscriptions -> mUserHasActiveSubscriptions = !subscriptions.isEmpty());
        mCompositeDisposable = new CompositeDisposable(disposable);
    }

    private void unbindViewModel() {
        mCompositeDisposable.dispose();
    }

    private void onNextBtnClick() {
        // Taps during a running scroll are dropped, so a quick double tap can neither skip a page
        // nor report a tap for a page still sliding in.
        if (mPagesSmoothScroller.isScrolling()) return;

        // Reported before deciding what to do: a tap on page index 2 calls tapOnNextBtnStep3
        // whether or not the pager then advances.
        onNextBtnTap(mBinding.vpPages.getCurrentItem());

        if (isLastPageOpened()) {
            getCurrentUser().completeOnBoarding();
            if (mUserHasActiveSubscriptions) {
                mAppNavigator.openPresetsCategories();
            } else {
                mAppNavigator.openVip(true, Sources.ONBOARDING, null, null, null);
            }
        } else {
            int adapterItemCount = Objects.requireNonNull(mBinding.vpPages.getAdapter()).getItemCount();
            // The modulo would wrap to 0, but this branch only runs below the last page, so with
            // four pages it goes 0 to 1, 1 to 2, 2 to 3.
            int pageIndex = (mBinding.vpPages.getCurrentItem() + 1) % adapterItemCount;
            mPagesSmoothScroller.smoothScrollTo(pageIndex, 500);
        }
    }

    /**
     * True only on the last adapter index, which is 3 for the four pages built in buildAdapter.
     */
    private boolean isLastPageOpened() {
        int pageIndex = mBinding.vpPages.getCurrentItem();
        return pageIndex == (Objects.requireNonNull(mBinding.vpPages.getAdapter()).getItemCount() - 1);
    }

    /**
     * Page order here fixes the step numbers used by the two track methods: the first page added
     * is step 1.
     */
    private RecyclerView.Adapter buildAdapter() {
        ArrayList<OnboardingPage> list = new ArrayList<OnboardingPage>() {{
            add(new OnboardingPage(getString(R.string.professional_presets),
                    getString(R.string.designed_by_professional_photographers),
                    getResources().getDrawable(R.drawable.img_onboarding_1_before),
                    getResources().getDrawable(R.drawable.img_onboarding_1_after))
            );
            add(new OnboardingPage(getString(R.string.transform_your_photos),
                    getString(R.string.in_one_click),
                    getResources().getDrawable(R.drawable.img_onboarding_2_before),
                    getResources().getDrawable(R.drawable.img_onboarding_2_after))
            );
            add(new OnboardingPage(getString(R.string.various_topics),
                    getString(R.string.portrait_travel_blog_instagram_etc),
                    getResources().getDrawable(R.drawable.img_onboarding_3_before),
                    getResources().getDrawable(R.drawable.img_onboarding_3_after))
            );
            add(new OnboardingPage(getString(R.string.weekly_updates),
                    getString(R.string.every_week_you_will_get_new_presets_for_photos),
                    getResources().getDrawable(R.drawable.img_onboarding_4_before),
                    getResources().getDrawable(R.drawable.img_onboarding_4_after))
            );
        }};

        return new OnboardingPagesAdapter(list);
    }

    private void onOpenPage(int position) {
        trackPageOpenEvent(position);
    }

    private void onNextBtnTap(int position) {
        trackNextBtnTapEvent(position);
    }

    /**
     * Positions 0 to 3 map to steps 1 to 4; any other position reports nothing, and with four
     * pages none arises.
     */
    private void trackNextBtnTapEvent(int position) {
        switch (position) {
            case 0: {
                getCurrentUser().tapOnNextBtnStep1();
            }
            break;
            case 1: {
                getCurrentUser().tapOnNextBtnStep2();
            }
            break;
            case 2: {
                getCurrentUser().tapOnNextBtnStep3();
            }
            break;
            case 3: {
                getCurrentUser().tapOnNextBtnStep4();
            }
            break;
        }
    }

    private void trackPageOpenEvent(int position) {
        switch (position) {
            case 0: {
                getCurrentUser().openOnBoardingStep1();
            }
            break;
            case 1: {
                getCurrentUser().openOnBoardingStep2();
            }
            break;
            case 2: {
                getCurrentUser().openOnBoardingStep3();
            }
            break;
            case 3: {
                getCurrentUser().openOnBoardingStep4();
            }
            break;
        }
    }

    /**
     * Marks the user rated and logs the opening before the dialog is even built, so the rated mark
     * does not depend on which button, if any, gets tapped.
     */
    private void rateApp() {
        User user = getCurrentUser();
        if (user.isAppRated()) return;
        user.markAsRated();
        user.logRateDialogOpen();
        // Not cancelable, so back presses and outside taps do not close it; only the two buttons
        // do, and each logs a result.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).
                setCancelable(false).
                setMessage(R.string.rate_text).
                setNegativeButton(R.string.leave_review, (dialog, which) -> {
                    // The review choice logs true, then tries the store app, then the store web
                    // page in a browser, then the in-app web view.
                    user.logRateResult(true);
                    dialog.dismiss();
                    final String appPackageName = "com.welledor.lightroompresets";
                    try {
                        Uri uri = Uri.parse("market://details?id=" + appPackageName);
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        // The store page opens as a new document in its own task and is not kept
                        // in the history stack once left.
                        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException anfe) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                        } catch (Exception ex) {
                            // Last resort: any exception from the browser launch ends up here.
                            mAppNavigator.openWebView("http://play.google.com/store/apps/details?id=" + appPackageName, "");
                        }
                    }
                }).
                setPositiveButton(R.string.not_today, (dialog, which) -> {
                    user.logRateResult(false);
                    dialog.dismiss();
                }).create();
        alertDialog.show();
    }

}
