/*
 * Checks that SkuHelper reads the billing period and the free-trial length from the subscription
 * details the billing client returns. A helper connects a client, queries three subscription SKUs
 * and collects their details. The test turns each detail into a "count unit" string and a trial
 * day count, then compares both lists in query order.
 */
package com.welledor.lightroompresets.core.billing.utils;

import androidx.core.util.Pair;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class SkuHelperTest {

    /** The billing stand-in's details of its subscriptions: week (3-day trial), month, year (3-day trial). */
    private static List<SkuDetails> subscriptions() {
        BillingClient client = BillingClient.newBuilder(null).build();
        // The connection is started before the query. Both callbacks are left empty because
        // nothing here waits on setup or reacts to a disconnect.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
            }

            @Override
            public void onBillingServiceDisconnected() {
            }
        });
        List<SkuDetails> result = new ArrayList<>();
        client.querySkuDetailsAsync(SkuDetailsParams.newBuilder()
                        .setSkusList(Arrays.asList("welledor.lightpresets.1week4.99trial3d",
                                "welledor.lightpresets.1month9.99", "welledor.lightpresets.1year29.99"))
                        .setType(BillingClient.SkuType.SUBS)
                        .build(),
                (billingResult, skuDetailsList) -> result.addAll(skuDetailsList));
        // The list is returned as soon as querySkuDetailsAsync returns, so the callback must
        // already have run by then. If it ran later, the list would be empty and both assertions
        // would fail on size.
        return result;
    }

    @Test
    public void readsPeriodsAndTrialDays() {
        List<SkuDetails> subscriptions = subscriptions();
        List<String> periods = new ArrayList<>();
        List<Integer> trials = new ArrayList<>();
        for (SkuDetails skuDetails : subscriptions) {
            // first is the number of units and second the PeriodDuration, whose string form names
            // the unit: for example 1 and Week become "1 Week".
            Pair<Integer, PeriodDuration> period = SkuHelper.getBillingPeriod(skuDetails);
            periods.add(period.first + " " + period.second);
            trials.add(SkuHelper.getSubscriptionTrialDuration(skuDetails));
        }
        assertEquals(Arrays.asList("1 Week", "1 Month", "1 Year"), periods);
        // Trial lengths are in days, with 0 for a plan that has no trial. Both lists follow the
        // order of the queried SKU list.
        assertEquals(Arrays.asList(3, 0, 3), trials);
    }
}
