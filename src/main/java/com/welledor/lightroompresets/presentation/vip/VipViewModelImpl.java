/*
 * Drives the purchase screen with two relay-backed chains built once in the constructor.
 * loadPurchasesData finds the screen's configured consumables, non-consumables and subscriptions,
 * asks the billing manager for their sku details, and publishes a map from sku to purchase
 * definition. A purchase proceeds only once that map holds the requested sku and no other purchase
 * is in flight. It then launches the billing flow, registers successful receipts, consumes
 * consumables and publishes the result. mPurchasingState is the flag shared between the purchase
 * in flight and new requests, so loadPurchasesData must have produced a map before purchase can do
 * anything.
 */
package com.welledor.lightroompresets.presentation.vip;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;
import androidx.lifecycle.AndroidViewModel;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.billing.BillingManager;
import com.welledor.lightroompresets.core.billing.PurchaseResult;
import com.welledor.lightroompresets.core.billing.utils.SkuHelper;
import com.welledor.lightroompresets.core.config.Config;
import com.welledor.lightroompresets.core.config.entities.PurchaseItemDetails;
import com.welledor.lightroompresets.core.data.DataManager;
import com.welledor.lightroompresets.core.user.User;
import com.welledor.lightroompresets.presentation.model.PurchaseDefinition;
import com.welledor.lightroompresets.presentation.model.PurchaseParams;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.SoftReference;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import kotlin.Triple;

public class VipViewModelImpl extends AndroidViewModel implements VipViewModel {

    private BillingManager mBillingManager;
    private DataManager mDataManager;
    private Config mConfig;
    private User mUser;

    private CompositeDisposable mCompositeDisposable;

    // state
    private BehaviorRelay<Optional<PurchaseResult>> mPurchaseResultState;
    /**
     * Maps each sku to its definition for the last loaded screen. It is empty before any load and
     * after the billing manager returns nothing, and purchases read it to validate the sku.
     */
    private BehaviorRelay<Optional<Map<String, PurchaseDefinition>>> mPurchasesState;
    /**
     * Set true when a purchase passes its checks and back to false once the billing flow emits or
     * fails; while true, purchase calls are dropped.
     */
    private BehaviorRelay<Boolean> mPurchasingState;

    // emitters
    private PublishRelay<PurchaseParams> mPurchaseEmitter;
    /**
     * Carries the screen id whose products should be loaded.
     */
    private PublishRelay<String> mLoadPurchasesDataEmitter;

    public VipViewModelImpl(@NonNull Application application) {
        super(application);

        // The cast requires the application to be the App class, which supplies the managers,
        // config and user.
        App app = (App) application;
        mBillingManager = app.getBillingManager();
        mDataManager = app.getDataManager();
        mConfig = app.getConfig();
        mUser = app.getCurrentUser();

        mPurchaseResultState = BehaviorRelay.createDefault(Optional.empty());
        mPurchasesState = BehaviorRelay.createDefault(Optional.empty());
        mPurchasingState = BehaviorRelay.createDefault(false);

        mPurchaseEmitter = PublishRelay.create();
        mLoadPurchasesDataEmitter = PublishRelay.create();

        // Chains must be subscribed before commands arrive, since publish relays drop values that
        // no one is subscribed to.
        create();
    }

    @SuppressWarnings("ConstantConditions")
    private void create() {

        // The checks run in order: a purchase already in flight, invalid params, no loaded sku
        // map, or an sku missing from that map. Each of these drops the call silently, with no
        // result emitted.
        Disposable purchaseDisposable = mPurchaseEmitter
                .filter(purchaseParams -> !isPurchasing())
                .filter(PurchaseParams::isValid)
                .filter(purchaseParams -> mPurchasesState.getValue().isPresent())
                .filter(purchaseParams -> mPurchasesState.getValue().get().containsKey(purchaseParams.getSku()))
                .doOnNext(purchaseParams -> mPurchasingState.accept(true))
                .map(purchaseParams -> {
                    // Pairs the request with its definition, so later steps have both the sku
                    // details and the purchase type.
                    return Pair.create(
                            purchaseParams,
                            mPurchasesState.getValue().get().get(
                                    purchaseParams.getSku()
                            )
                    );
                })
                .switchMap(
                        params -> {

                            // Errors from the flow are turned into an empty result so the outer
                            // chain survives. After each result the purchasing flag is cleared,
                            // and the result is published 100 ms later on the delay's computation
                            // thread.
                            PurchaseParams purchaseParams = params.first;
                            PurchaseDefinition definition = params.second;


                            // The billing flow's result drives logging, registration and
                            // consumption below.
                            return mBillingManager.launchBillingFlow(
                                    Objects.requireNonNull(purchaseParams.getActivity()),
                                    definition.getSkuDetails()
                            )
                                    .doOnNext(purchaseResult -> {
                                        // Acts only on successful results; see logPurchaseResult.
                                        logPurchaseResult(
                                                Objects.requireNonNull(purchaseParams),
                                                definition.getSkuDetails(),
                                                purchaseResult
                                        );
                                    })
                                    .doOnNext(purchaseResult -> {

                                        // Only Consumable definitions are consumed;
                                        // non-consumables and subscriptions are left as bought.
                                        boolean consume = definition.getPurchaseType()
                                                .equals(PurchaseDefinition.PurchaseType.Consumable);

                                        if (purchaseResult.isSuccess() && consume) {

                                            // Consumes the first returned purchase. An absent
                                            // purchase list gives an empty stream, so no consume
                                            // call is made.
                                            Stream.ofNullable(purchaseResult.getPurchases().orElse(null))
                                                    .findFirst()
                                                    .executeIfPresent(mBillingManager::consume);
                                        }
                                    })
                                    .doOnError(Throwable::printStackTrace)
                                    .map(Optional::ofNullable)
                                    .onErrorReturn(throwable -> Optional.empty())
                                    ;
                        }
                )
                .doOnNext(optional -> mPurchasingState.accept(false))
                .delay(100, TimeUnit.MILLISECONDS)
                .subscribe(mPurchaseResultState);

        // Builds the sku request for one screen. The first configured screen whose id matches,
        // ignoring case, supplies the products; with no match the map stays empty. Each sku maps
        // to its billing type, purchase type and config details. Later groups overwrite earlier
        // ones, so an sku listed both as consumable and as subscription ends up a subscription.
        Disposable loadPurchasesDataDisposable = mLoadPurchasesDataEmitter
                .map(screenId -> {
                    Map<String, Triple<String, PurchaseDefinition.PurchaseType, PurchaseItemDetails>> requiredSkus = new TreeMap<>();
                    // Crashlytics breadcrumbs here and below only record progress for crash
                    // reports; they do not affect the result.
                    FirebaseCrashlytics.getInstance().log("request skus for screen :" + screenId);

                    Stream.ofNullable(mConfig.getVipScreens())
                            .filter(vipScreenParams -> vipScreenParams.getId().equalsIgnoreCase(screenId))
                            .findFirst()
                            .executeIfPresent(vipScreenParams -> {
                                // Consumables and non-consumables are both in-app products; they
                                // differ only in purchase type, which later decides consumption.
                                Stream.ofNullable(vipScreenParams.getConsumables().orElse(null))
                                        .forEach(
                                                purchaseItemDetails -> {
                                                    requiredSkus.put(
                                                            purchaseItemDetails.getSku(),
                                                            new Triple<>(
                                                                    BillingClient.SkuType.INAPP,
                                                                    PurchaseDefinition.PurchaseType.Consumable,
                                                                    purchaseItemDetails
                                                            )
                                                    );
                                                }
                                        )
                                ;

                                Stream.ofNullable(vipScreenParams.getNonConsumables().orElse(null))
                                        .forEach(
                                                purchaseItemDetails -> {
                                                    requiredSkus.put(
                                                            purchaseItemDetails.getSku(),
                                                            new Triple<>(
                                                                    BillingClient.SkuType.INAPP,
                                                                    PurchaseDefinition.PurchaseType.NonConsumable,
                                                                    purchaseItemDetails
                                                            )
                                                    );
                                                }
                                        )
                                ;

                                // Subscriptions are requested with the subscription sku type.
                                Stream.ofNullable(vipScreenParams.getSubscriptions().orElse(null))
                                        .forEach(
                                                purchaseItemDetails -> {
                                                    requiredSkus.put(
                                                            purchaseItemDetails.getSku(),
                                                            new Triple<>(
                                                                    BillingClient.SkuType.SUBS,
                                                                    PurchaseDefinition.PurchaseType.Subscription,
                                                                    purchaseItemDetails
                                                            )
                                                    );
                                                }
                                        )
                                ;
                            });

                    FirebaseCrashlytics.getInstance().log("requiredSku size :" + requiredSkus.size());
                    return requiredSkus;
                })
                .switchMap(requiredSkus -> {

                    // Reduces the request to sku and billing type, which is the form the billing
                    // manager takes.
                    Map<String, String> paramMap = Optional.of(requiredSkus)
                            .map(stringTripletMap -> {

                                Map<String, String> map = new TreeMap<>();
                                Stream.ofNullable(stringTripletMap.entrySet())
                                        .forEach(
                                                stringTripletMapEntry -> {

                                                    FirebaseCrashlytics.getInstance().log("add param sku :" + stringTripletMapEntry.getKey());
                                                    map.put(
                                                            stringTripletMapEntry.getKey(),
                                                            stringTripletMapEntry.getValue().getFirst()
                                                    );
                                                }
                                        );

                                return map;
                            })
                            .get();

                    // switchMap drops a pending lookup if another screen is requested. An empty
                    // reply publishes empty and clears any earlier map, so purchases stay blocked
                    // until a later load succeeds.
                    return mBillingManager.getSkuDetails(paramMap)
                            .map(
                                    mapOptional -> {
                                        Optional<Map<String, PurchaseDefinition>> resultOptional = Optional.empty();

                                        if (mapOptional.isEmpty()) {
                                            FirebaseCrashlytics.getInstance().log("resultOptional is empty");
                                            return resultOptional;
                                        }

                                        Map<String, SkuDetails> resultMap = mapOptional.get();
                                        Map<String, PurchaseDefinition> tempResultMap = new TreeMap<>();

                                        // Keeps only the requested skus that came back with
                                        // details. For example, requesting a, b and c with details
                                        // for a and c publishes a map of a and c, so b cannot be
                                        // purchased.
                                        Stream.of(requiredSkus.entrySet())
                                                .map(Map.Entry::getKey)
                                                .filter(s -> {

                                                    FirebaseCrashlytics.getInstance().log("requested sku: " + s);
                                                    boolean isSkuDetailsNotNull = resultMap.get(s) != null;
                                                    FirebaseCrashlytics.getInstance().log("isSkuDetailsNotNull: " + String.valueOf(isSkuDetailsNotNull));
                                                    return isSkuDetailsNotNull;
                                                })
                                                .forEach(
                                                        sku -> {
                                                            SkuDetails skuDetails = resultMap.get(sku);

                                                            if (skuDetails != null) {
                                                                FirebaseCrashlytics.getInstance().log("skuDetails sku : " + skuDetails.getSku());
                                                            } else {
                                                                FirebaseCrashlytics.getInstance().log("skuDetails : null");
                                                            }


                                                            // The type and config details come from the request
                                                            // map built for this screen.
                                                            PurchaseDefinition.PurchaseType purchaseType = Objects.requireNonNull(
                                                                    requiredSkus.get(sku)
                                                            ).getSecond();
                                                            PurchaseItemDetails purchaseItemDetails = Objects.requireNonNull(
                                                                    requiredSkus.get(sku)
                                                            ).getThird();

                                                            FirebaseCrashlytics.getInstance().log("put sku detail for: " + sku);
                                                            tempResultMap.put(
                                                                    sku,
                                                                    new PurchaseDefinition(
                                                                            skuDetails,
                                                                            purchaseType,
                                                                            purchaseItemDetails
                                                                    )
                                                            );
                                                        }
                                                );


                                        // This can be an empty map when no requested sku had
                                        // details, which is distinct from the empty Optional
                                        // returned above.
                                        resultOptional = Optional.of(tempResultMap);
                                        return resultOptional;
                                    }
                            );
                })
                .subscribe(mPurchasesState);


        mCompositeDisposable = new CompositeDisposable(
                purchaseDisposable,
                loadPurchasesDataDisposable
        );
    }

    /**
     * Acts only on successful results and reads the first purchase in the list. The price in
     * micros is divided by one million, so 4990000 becomes 4.99 and is sent as the string "4.99"
     * with the currency and the receipt JSON.
     */
    private void logPurchaseResult(PurchaseParams purchaseParams, SkuDetails skuDetails, PurchaseResult purchaseResult) {

        if (purchaseResult.isSuccess()) {

            Purchase purchase = purchaseResult.getPurchases().get().get(0);

            double realAmount = ((double) skuDetails.getOriginalPriceAmountMicros()) / 1000000;
            // The trial length in days is passed through to the user record.
            int days = SkuHelper.getSubscriptionTrialDuration(skuDetails);
            String skuId = skuDetails.getSku();
            String currency = skuDetails.getPriceCurrencyCode();
            String source = purchaseParams.getSource();
            String categoryIdString = purchaseParams.getCategoryIdString();
            Integer presetId = purchaseParams.getPresetId();
            String presetUrl = purchaseParams.getPresetUrl();

            String receipt = purchase.getOriginalJson();
            // Subscribed on its own rather than through mCompositeDisposable, so clearing the view
            // model does not cancel a registration in progress.
            mDataManager.registerPurchase(
                    receipt,
                    String.valueOf(realAmount),
                    skuDetails.getPriceCurrencyCode()
            )
                    .doOnNext(ignore -> Log.d("receipt_registration", "success"))
                    .doOnError(throwable -> Log.d("receipt_registration", "error"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(
                            success -> {

                                // Only a present true answer records the purchase on the user;
                                // false, empty or an error record nothing.
                                if (success.isPresent() && success.get()) {

                                    mUser.purchase(
                                            skuId,
                                            realAmount,
                                            currency,
                                            days,
                                            source,
                                            categoryIdString,
                                            presetId,
                                            presetUrl
                                    );
                                }
                            },
                            Throwable::printStackTrace
                    );
        }
    }

    private void destroy() {
        mCompositeDisposable.dispose();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        destroy();
    }

    @Override
    public void purchase(
            Activity activity,
            String skuId,
            String source,
            @Nullable String categoryIdString,
            @Nullable Integer presetId,
            @Nullable String presetUrl
    ) {
        mPurchaseEmitter.accept(
                new PurchaseParams(
                        new SoftReference<>(activity),
                        skuId,
                        source,
                        categoryIdString,
                        presetId,
                        presetUrl
                )
        );
    }

    @Override
    public void loadPurchasesData(String screenId) {
        mLoadPurchasesDataEmitter.accept(screenId);
    }

    @Override
    public Observable<Optional<PurchaseResult>> getPurchaseResultState() {
        // Holds the latest result, or empty when the flow failed; new subscribers receive the last
        // value.
        return mPurchaseResultState;
    }

    @Override
    public Observable<Optional<Map<String, PurchaseDefinition>>> getSkuDetailsState() {
        // Exposes mPurchasesState under the sku-details name.
        return mPurchasesState;
    }

    private boolean isPurchasing() {
        // Unboxes the flag; the relay is seeded with false, so it always has a value.
        return mPurchasingState.getValue();
    }
}
