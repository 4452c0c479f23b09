/*
 * Checks the special offer paywall for a user whose stored first open is just over a day old. It
 * sets the open time and count in storage before launch, then waits for the lifetime price to
 * show. It scripts a paid billing flow and taps subscribe. It then waits until the presets
 * categories screen shows with the offer button gone and the purchase event tracked. Last, it
 * asserts the offer events were tracked and exactly one new purchase carrying the product's token
 * reached the stub server. The helpers come from MainVipFragmentTest and AppTestBase.
 */
package com.welledor.lightroompresets.ui.vip;

import android.view.View;

import com.android.billingclient.api.TestBillingFlows;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.presets.PresetsCategoriesFragment;

import org.junit.Test;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import static com.welledor.lightroompresets.ui.vip.MainVipFragmentTest.lastEventId;
import static com.welledor.lightroompresets.ui.vip.MainVipFragmentTest.launchToPaywall;
import static com.welledor.lightroompresets.ui.vip.MainVipFragmentTest.text;
import static com.welledor.lightroompresets.ui.vip.MainVipFragmentTest.tracked;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SpecialOfferVipFragmentTest extends AppTestBase {

    private static final String LIFETIME = "welledor.lifetime9.99.lightpresets";

    @Test
    public void aDayAfterTheFirstOpenTheOfferShowsItsPriceAndBuysItsProduct() throws Exception {
        // the app was first opened (and counted) a day and a minute ago
        App.self().getObjectsStorage().write("user-first-open-time",
                System.currentTimeMillis() - TimeUnit.HOURS.toMillis(24) - TimeUnit.MINUTES.toMillis(1));
        App.self().getObjectsStorage().write("user-app-opens-count", 1);
        // Both baselines are taken before launch, so the assertions below count only what this
        // test causes: events read through tracked(mark), and purchases from index registered on.
        long mark = lastEventId();
        int registered = sServer.getPurchases().size();

        AppNavigationActivity activity = launchToPaywall(SpecialOfferVipFragment.class);
        idleUntil(() -> text(shown(activity).requireView(), R.id.tv_billing_details).equals("$9.99 one-time payment"));

        // Scripted before the click, so the flow the click launches is the one that pays for
        // LIFETIME.
        TestBillingFlows.payNextFlow(App.self().getBillingManager(), LIFETIME);
        shown(activity).requireView().findViewById(R.id.btn_subscribe).performClick();

        // The getView() null check comes before requireView(), because requireView throws while
        // the new fragment has no view yet.
        idleUntil(() -> shown(activity) instanceof PresetsCategoriesFragment
                && shown(activity).getView() != null
                && shown(activity).requireView().findViewById(R.id.btn_get_offer).getVisibility() == View.GONE);
        idleUntil(() -> tracked(mark).contains("purchase:" + LIFETIME));
        assertTrue(tracked(mark).containsAll(Arrays.asList("first_offer_open", "first_offer_btn_click", "offer_close")));
        // Exactly one purchase was added, and the one at index registered, the first after the
        // baseline, holds the product's token.
        assertEquals(registered + 1, sServer.getPurchases().size());
        assertTrue(sServer.getPurchases().get(registered).toString().contains("token-" + LIFETIME));
    }
}
