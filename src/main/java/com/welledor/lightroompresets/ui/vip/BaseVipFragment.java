/*
 * Shared base for the paywall screens: a factory packs launch options into fragment arguments, and
 * each subclass supplies a type string, renders purchase data and reacts to purchase results. On
 * create it takes the navigator from the host, then obtains the view model once the activity
 * exists. Each resume subscribes to the view model's SKU-details and purchase-result streams and
 * asks it to load data for vipType(), and each pause disposes those subscriptions. Purchases are
 * forwarded to the view model together with the source, category, preset id and preset URL read
 * back from the arguments.
 */
package com.welledor.lightroompresets.ui.vip;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.android.AppFragment;
import com.welledor.lightroompresets.core.android.OnBackActionListener;
import com.welledor.lightroompresets.core.billing.PurchaseResult;
import com.welledor.lightroompresets.presentation.model.PurchaseDefinition;
import com.welledor.lightroompresets.presentation.vip.VipViewModel;
import com.welledor.lightroompresets.presentation.vip.VipViewModelImpl;
import com.welledor.lightroompresets.ui.navigation.AppNavigator;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.util.Map;

public abstract class BaseVipFragment extends AppFragment implements OnBackActionListener {
    public static final String TAG = BaseVipFragment.class.getCanonicalName();
    private static final String ARGS_ON_CLOSE_RESUME_NEXT = "args-on-close-resume-next";
    private static final String ARGS_SOURCE = "args-source";
    private static final String ARGS_CATEGORY_ID = "args-category-id";
    private static final String ARGS_PRESET_ID = "args-preset-id";
    private static final String ARGS_PRESET_URL = "args-preset-url";
    /**
     * Stored in place of a null preset id, because a Bundle int cannot hold null; getPresetId maps
     * it back to null, so a real preset id of -1 would also read back as null.
     */
    private static final Integer NO_ID = -1;


    private AppNavigator mAppNavigator;
    private CompositeDisposable mCompositeDisposable;

    private VipViewModel mVipViewModel;

    /**
     * Creates the subclass by reflection, so cls needs an accessible no-argument constructor, and
     * any failure there is rethrown unchecked. Arguments are attached before the fragment is
     * returned, so the getters below can read them with requireArguments.
     */
    public static <T extends BaseVipFragment> T newInstance(Class<T> cls, boolean onCloseResumeNext, String source, String categoryId, Integer presetId, String presetUrl) {
        try {
            Bundle args = new Bundle();
            args.putBoolean(ARGS_ON_CLOSE_RESUME_NEXT, onCloseResumeNext);
            args.putString(ARGS_SOURCE, source);
            args.putString(ARGS_CATEGORY_ID, categoryId);
            args.putString(ARGS_PRESET_URL, presetUrl);
            args.putInt(ARGS_PRESET_ID, presetId == null ? NO_ID : presetId);

            T vipFragment = cls.newInstance();
            vipFragment.setArguments(args);
            return vipFragment;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must implement AppNavigator, or getComponent throws when the fragment is
        // created.
        mAppNavigator = getComponent();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ViewModelProvider viewModelProvider = new ViewModelProvider(this);
        // Scoped to this fragment through ViewModelProvider, so the same instance is returned
        // across configuration changes of this fragment.
        mVipViewModel = viewModelProvider.get(VipViewModelImpl.class);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getViewById yields an optional, so a layout without one of these buttons simply gets no
        // listener for it.
        getViewById(R.id.btn_terms_of_use)
                .executeIfPresent(termsBtn -> termsBtn.setOnClickListener(v -> mAppNavigator.openTermsOfUse()));
        getViewById(R.id.btn_privacy_policy)
                .executeIfPresent(privacyBtn -> privacyBtn.setOnClickListener(v -> mAppNavigator.openPrivacyPolicy()));
        getViewById(R.id.btn_about_us)
                .executeIfPresent(aboutBtn -> aboutBtn.setOnClickListener(v -> mAppNavigator.openAbout()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The subscriptions are set up before the load request, so the data it produces has
        // observers. Both steps repeat on every resume because onPause disposes the subscriptions.
        bindViewModel();
        loadPurchasesData();
    }

    @Override
    public void onPause() {
        super.onPause();
        unbindViewModel();
    }

    @Override
    public boolean onBackActionPressed() {
        if (isOnCloseResumeNext()) {
            mAppNavigator.openPresetsCategories();
            return true;
        } else
            return false;
    }

    /**
     * Type key passed to loadPurchasesData; the two subclasses return the same strings
     * VipFragments uses as type ids.
     */
    protected abstract String vipType();

    protected abstract void onPurchasesDataChanged(Map<String, PurchaseDefinition> skuDetails);

    protected abstract void onPurchaseResult(PurchaseResult result);

    protected void purchase(String sku) {
        // A null sku is ignored, so callers may pass a SKU that has not been loaded yet.
        if (sku != null)
            mVipViewModel.purchase(requireActivity(), sku, getSource(), getCategoryIdString(), getPresetId(), getPresetUrl());
    }


    private void loadPurchasesData() {
        mVipViewModel.loadPurchasesData(vipType());
    }

    private void bindViewModel() {
        // Empty optionals are dropped and values are delivered on the main thread, because the
        // subclass callbacks update views.
        Disposable skuDetailsDisposable = mVipViewModel.getSkuDetailsState()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchasesDataChanged);

        Disposable purchaseResultDisposable = mVipViewModel.getPurchaseResultState()
                .filter(Optional::isPresent)
                .map(Optional::get)
                .filter(purchaseResult -> purchaseResult.getPurchases().isPresent())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onPurchaseResult);

        // A new container is created on each bind; the previous one was disposed in onPause.
        mCompositeDisposable = new CompositeDisposable(skuDetailsDisposable, purchaseResultDisposable);
    }

    private void unbindViewModel() {
        mCompositeDisposable.dispose();
    }


    private boolean isOnCloseResumeNext() {
        Bundle args = requireArguments();
        return args.getBoolean(ARGS_ON_CLOSE_RESUME_NEXT, false);
    }

    void close() {
        // Closes through the activity's back handling rather than by removing the fragment
        // directly.
        requireActivity().onBackPressed();
    }

    String getSource() {
        Bundle args = requireArguments();
        String result = args.getString(ARGS_SOURCE);
        // Falls back to the app-open source when no source argument was given.
        if (result == null)
            result = Sources.APP_OPEN;
        return result;
    }


    private String getCategoryIdString() {
        Bundle args = requireArguments();
        return args.getString(ARGS_CATEGORY_ID);
    }


    private Integer getPresetId() {
        Bundle args = requireArguments();
        int argsValue = args.getInt(ARGS_PRESET_ID, NO_ID);
        return argsValue == NO_ID ? null : argsValue;
    }


    private String getPresetUrl() {
        Bundle args = requireArguments();
        return args.getString(ARGS_PRESET_URL);
    }


}
