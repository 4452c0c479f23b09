/*
 * Wraps the Play Billing client in RxJava observables. create must run before any other method: it
 * builds both relays and the client, then starts the first connection. startConnection,
 * onConnectionChanged and connectedClient share the connection state and the mConnecting flag
 * under the object's lock. Each query, purchase flow and consume goes through connectedClient, so
 * it waits for a setup result and fails on any code other than OK. Purchase updates go from the
 * client's listener into a relay that launchBillingFlow subscribes to, and destroy ends the
 * client's connection.
 */
package com.welledor.lightroompresets.core.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.jakewharton.rxrelay2.BehaviorRelay;
import com.jakewharton.rxrelay2.PublishRelay;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * BillingManager over the Play Billing client. Every request waits for the client's connection; a
 * failed or lost connection is started again by the next request. Purchase flow results come
 * through the client's PurchasesUpdatedListener and go to the flow that waits for them.
 */
public class GooglePlayBillingManager implements BillingManager {

    /**
     * Used only by the consume log line.
     */
    private static final String TAG = GooglePlayBillingManager.class.getSimpleName();

    private BillingClient mBillingClient;
    /**
     * True from startConnection until a setup or disconnect callback arrives; connectedClient
     * checks it so a request made while a connection is pending does not start a second one.
     */
    private boolean mConnecting;

    // state: empty while connecting, else the response code of the last setup or disconnect
    private BehaviorRelay<Optional<Integer>> mConnectionState;

    // emitters
    private PublishRelay<PurchaseResult> mPurchaseResultEmitter;

    @Override
    public void create(Context context) {
        // The relays are created before the client because the client's listener and
        // startConnection write to them. The initial empty value makes early subscribers wait for
        // the first code.
        mConnectionState = BehaviorRelay.createDefault(Optional.empty());
        mPurchaseResultEmitter = PublishRelay.create();
        // The listener forwards every purchase update. Because a PublishRelay keeps nothing, an
        // update that arrives while no flow is subscribed is dropped. The client and both relays
        // are null until create runs.
        mBillingClient = BillingClient.newBuilder(context)
                .setListener((billingResult, purchases) ->
                        mPurchaseResultEmitter.accept(new PurchaseResult(billingResult.getResponseCode(), purchases)))
                .enablePendingPurchases()
                .build();
        startConnection();
    }

    /**
     * Emitting empty first replaces any stale failure code, so a subscriber that arrives
     * afterwards waits for the new result instead of failing on the old one.
     */
    private synchronized void startConnection() {
        mConnecting = true;
        mConnectionState.accept(Optional.empty());
        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                onConnectionChanged(billingResult.getResponseCode());
            }

            @Override
            public void onBillingServiceDisconnected() {
                // Recording SERVICE_DISCONNECTED marks the state as not connected, so the next
                // connectedClient call reconnects.
                onConnectionChanged(BillingClient.BillingResponseCode.SERVICE_DISCONNECTED);
            }
        });
    }

    private synchronized void onConnectionChanged(int responseCode) {
        mConnecting = false;
        mConnectionState.accept(Optional.of(responseCode));
    }

    /**
     * Emits the client once it is connected, or fails when the connection cannot be set up.
     */
    private Observable<BillingClient> connectedClient() {
        return Observable.defer(() -> {
            synchronized (this) {
                // Only a last code of OK counts as connected. The empty value (still connecting)
                // counts as not connected, but mConnecting is true then, so no new start is made.
                boolean connected = mConnectionState.getValue()
                        .map(code -> code == BillingClient.BillingResponseCode.OK)
                        .orElse(false);
                if (!connected && !mConnecting) {
                    startConnection();
                }
            }
            // The filter skips the empty value, and take(1) keeps only the first code. For
            // example, a state holding OK replays at once and emits the client, while a
            // BILLING_UNAVAILABLE result gives an error carrying that code.
            return mConnectionState
                    .filter(Optional::isPresent)
                    .map(Optional::get)
                    .take(1)
                    .flatMap(code -> code == BillingClient.BillingResponseCode.OK
                            ? Observable.just(mBillingClient)
                            : Observable.error(new IllegalStateException("billing connection failed: " + code)));
        });
    }

    /**
     * Owned purchases of one SKU type that are paid (pending ones are left out). Fails when the
     * query fails.
     */
    private Observable<List<Purchase>> queryPurchases(String skuType) {
        // Each subscription runs a new query, because connectedClient is deferred.
        return connectedClient()
                .flatMap(client -> Observable.<List<Purchase>>create(emitter ->
                        client.queryPurchasesAsync(skuType, (billingResult, purchases) -> {
                            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                // A purchase that is still pending passes an OK response but is
                                // filtered out here.
                                emitter.onNext(Stream.of(purchases)
                                        .filter(purchase -> purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
                                        .toList());
                                emitter.onComplete();
                            } else {
                                emitter.onError(new IllegalStateException("purchases query failed: " + billingResult.getResponseCode()));
                            }
                        })));
    }

    @Override
    public Observable<List<Purchase>> getActiveSubscriptions() {
        return queryPurchases(BillingClient.SkuType.SUBS);
    }

    @Override
    public Observable<List<Purchase>> getActiveInApps() {
        return queryPurchases(BillingClient.SkuType.INAPP);
    }

    @Override
    public Observable<List<Purchase>> getActivePurchases() {
        // The zip waits for both lists and fails if either query fails. Subscriptions come first
        // in the result, then in-app purchases.
        return Observable.zip(getActiveSubscriptions(), getActiveInApps(), (subscriptions, inApps) -> {
            List<Purchase> result = new ArrayList<>(subscriptions);
            result.addAll(inApps);
            return result;
        });
    }

    /**
     * skuMap maps each SKU to its type (BillingClient.SkuType); one query is made per type. The map
     * holds the SKUs the store knows; it is empty when the connection or any query fails.
     */
    @Override
    public Observable<Optional<Map<String, SkuDetails>>> getSkuDetails(Map<String, String> skuMap) {
        // Groups the SKUs by type. For example, {a: subs, b: inapp, c: subs} becomes {inapp: [b],
        // subs: [a, c]}. The TreeMap orders the queries by the type string.
        Map<String, List<String>> skusByType = new TreeMap<>();
        for (Map.Entry<String, String> entry : skuMap.entrySet()) {
            List<String> skus = skusByType.get(entry.getValue());
            if (skus == null) {
                skus = new ArrayList<>();
                skusByType.put(entry.getValue(), skus);
            }
            skus.add(entry.getKey());
        }

        return connectedClient()
                .flatMap(client -> Observable.fromIterable(skusByType.entrySet())
                        .concatMap(entry -> querySkuDetails(client, entry.getKey(), entry.getValue()))
                        .toList()
                        .toObservable())
                .map(results -> {
                    Map<String, SkuDetails> result = new TreeMap<>();
                    for (Optional<List<SkuDetails>> skuDetailsList : results) {
                        // A single failed type throws away the results of every other type.
                        if (!skuDetailsList.isPresent()) {
                            return Optional.<Map<String, SkuDetails>>empty();
                        }
                        for (SkuDetails skuDetails : skuDetailsList.get()) {
                            // Keys come from the details the store returns, so an unknown SKU is
                            // simply absent.
                            result.put(skuDetails.getSku(), skuDetails);
                        }
                    }
                    return Optional.of(result);
                })
                .doOnError(Throwable::printStackTrace)
                .onErrorReturn(throwable -> Optional.empty());
    }

    private Observable<Optional<List<SkuDetails>>> querySkuDetails(BillingClient client, String skuType, List<String> skus) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(skuType)
                .build();
        return Observable.create(emitter ->
                client.querySkuDetailsAsync(params, (billingResult, skuDetailsList) -> {
                    // A null list is treated as a failure even when the code is OK.
                    boolean success = billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && skuDetailsList != null;
                    emitter.onNext(success ? Optional.of(skuDetailsList) : Optional.empty());
                    emitter.onComplete();
                }));
    }

    /**
     * Emits the first result the PurchasesUpdatedListener gets after the flow starts, or the
     * launch's own result when the flow could not start.
     */
    @Override
    public Observable<PurchaseResult> launchBillingFlow(Activity activity, SkuDetails skuDetails) {
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        return connectedClient()
                .flatMap(client -> Observable.<PurchaseResult>create(emitter -> {
                    // Listens before launching: the listener may answer before launchBillingFlow
                    // returns.
                    emitter.setDisposable(mPurchaseResultEmitter.subscribe(emitter::onNext));
                    BillingResult billingResult = client.launchBillingFlow(activity, params);
                    // On a failed launch, its own code is emitted with no purchases. On OK nothing
                    // is emitted here, and the result comes from the listener.
                    if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                        emitter.onNext(new PurchaseResult(billingResult.getResponseCode(), null));
                    }
                }))
                .take(1);
    }

    @Override
    public void consume(Purchase purchase) {
        ConsumeParams params = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        // Fire-and-forget: the consume result is only logged, and a connection failure is only
        // printed.
        connectedClient().subscribe(
                client -> client.consumeAsync(params, (billingResult, purchaseToken) ->
                        Log.d(TAG, "consume " + purchaseToken + ": " + billingResult.getResponseCode())),
                Throwable::printStackTrace
        );
    }

    @Override
    public void consumeAll() {
        // Consumes each paid purchase, subscriptions included. Each consume waits for the
        // connection on its own.
        getActivePurchases().subscribe(
                purchases -> Stream.of(purchases).forEach(this::consume),
                Throwable::printStackTrace
        );
    }

    @Override
    public void destroy() {
        mBillingClient.endConnection();
    }
}
