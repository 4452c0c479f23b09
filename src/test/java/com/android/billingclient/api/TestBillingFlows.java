package com.android.billingclient.api;

import java.lang.reflect.Field;
import java.util.Collections;

/**
 * Test-only: makes the billing stand-in answer the app's next purchase flow as paid, the way the
 * store would after a payment: the purchase is held and handed to the app's purchase listener.
 * The stand-in itself has no such switch; this swaps the listener of the app's client for one flow.
 */
public final class TestBillingFlows {

    private TestBillingFlows() {
    }

    /** billingManager: the app's GooglePlayBillingManager; sku: the product the flow pays for. */
    public static void payNextFlow(Object billingManager, String sku) throws ReflectiveOperationException {
        Field clientField = billingManager.getClass().getDeclaredField("mBillingClient");
        clientField.setAccessible(true);
        BillingClient client = (BillingClient) clientField.get(billingManager);
        Field listenerField = BillingClient.class.getDeclaredField("mPurchasesUpdatedListener");
        listenerField.setAccessible(true);
        PurchasesUpdatedListener appListener = (PurchasesUpdatedListener) listenerField.get(client);
        listenerField.set(client, (PurchasesUpdatedListener) (billingResult, purchases) -> {
            try {
                listenerField.set(client, appListener);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.USER_CANCELED) {
                appListener.onPurchasesUpdated(billingResult, purchases);
                return;
            }
            Purchase purchase = new Purchase(sku, "order-1", "token-" + sku, Purchase.PurchaseState.PURCHASED);
            StandInStore.sHeldPurchases.add(purchase);
            appListener.onPurchasesUpdated(new BillingResult(BillingClient.BillingResponseCode.OK, ""),
                    Collections.singletonList(purchase));
        });
    }
}
