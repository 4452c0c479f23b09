package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play Billing library's BillingClient (4.x call style). There is no Play Store
 * billing service here: product details come from the stand-in's own product list (StandInStore),
 * owned purchases from its held list (empty unless test code of this package adds some), and every
 * purchase flow ends unpaid. Listeners are answered on the calling thread before the call returns.
 */
public class BillingClient {

    public @interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public @interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
        int ITEM_UNAVAILABLE = 4;
        int ITEM_NOT_OWNED = 8;
    }

    private final PurchasesUpdatedListener mPurchasesUpdatedListener;
    private volatile boolean mConnected;

    private BillingClient(PurchasesUpdatedListener purchasesUpdatedListener) {
        mPurchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private PurchasesUpdatedListener mListener;

        private Builder() {
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            mListener = listener;
            return this;
        }

        /**
         * Nothing to enable: the stand-in never makes a purchase, pending or paid.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(mListener);
        }
    }

    public void startConnection(BillingClientStateListener listener) {
        mConnected = true;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void endConnection() {
        mConnected = false;
    }

    /**
     * Answers the requested SKUs that the product list holds with the requested type; others are
     * left out, as the store leaves out unknown SKUs.
     */
    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        if (!mConnected) {
            listener.onSkuDetailsResponse(disconnected(), null);
            return;
        }
        List<SkuDetails> result = new ArrayList<>();
        for (String sku : params.mSkusList) {
            SkuDetails skuDetails = StandInStore.findProduct(sku);
            if (skuDetails != null && skuDetails.mType.equals(params.mSkuType)) {
                result.add(skuDetails);
            }
        }
        listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), result);
    }

    /**
     * Answers the held purchases whose product has the given type.
     */
    public void queryPurchasesAsync(String skuType, PurchasesResponseListener listener) {
        if (!mConnected) {
            listener.onQueryPurchasesResponse(disconnected(), new ArrayList<>());
            return;
        }
        List<Purchase> result = new ArrayList<>();
        for (Purchase purchase : StandInStore.sHeldPurchases) {
            SkuDetails skuDetails = StandInStore.findProduct(purchase.mSku);
            if (skuDetails != null && skuDetails.mType.equals(skuType)) {
                result.add(purchase);
            }
        }
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), result);
    }

    /**
     * There is no payment sheet to show, so the flow always ends unpaid: USER_CANCELED for a known
     * product, ITEM_UNAVAILABLE for an unknown one. The result goes to the PurchasesUpdatedListener
     * with no purchases and is also returned.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result;
        if (!mConnected) {
            result = disconnected();
        } else if (StandInStore.findProduct(params.mSkuDetails.getSku()) == null) {
            result = new BillingResult(BillingResponseCode.ITEM_UNAVAILABLE, "Unknown product: " + params.mSkuDetails.getSku());
        } else {
            result = new BillingResult(BillingResponseCode.USER_CANCELED, "No billing service: the purchase was not made");
        }
        mPurchasesUpdatedListener.onPurchasesUpdated(result, null);
        return result;
    }

    /**
     * Removes the held purchase with the given token; ITEM_NOT_OWNED when none is held.
     */
    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        if (!mConnected) {
            listener.onConsumeResponse(disconnected(), params.mPurchaseToken);
            return;
        }
        boolean consumed = false;
        for (Purchase purchase : StandInStore.sHeldPurchases) {
            if (purchase.getPurchaseToken().equals(params.mPurchaseToken)) {
                consumed = StandInStore.sHeldPurchases.remove(purchase);
                break;
            }
        }
        int responseCode = consumed ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        listener.onConsumeResponse(new BillingResult(responseCode, ""), params.mPurchaseToken);
    }

    private static BillingResult disconnected() {
        return new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected: call startConnection first");
    }
}
