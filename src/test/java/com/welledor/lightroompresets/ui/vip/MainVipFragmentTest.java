/*
 * Robolectric tests for the main paywall: plan cards filled from the server, the legal links, plan
 * selection, and the unpaid and paid outcomes of a billing flow. Tests launch straight onto the
 * paywall through launchToPaywall, then drive the plan container and the subscribe and close
 * buttons. Analytics checks read the stored events: a test records lastEventId first and later
 * asks tracked for only the events after that mark. The paid test swaps the attribution SDK's
 * static instance for one that captures event values, and TestBillingFlows decides the next flow's
 * answer.
 */
package com.welledor.lightroompresets.ui.vip;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.appsflyer.AppsFlyerLibCore;
import com.android.billingclient.api.TestBillingFlows;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.presets.PresetsCategoriesFragment;
import com.welledor.lightroompresets.ui.web.WebViewFragment;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomPlanButton;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomPlansContainer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class MainVipFragmentTest extends AppTestBase {

    /**
     * The product paid for in the purchase test, also found in its analytics identifier and its
     * server token.
     */
    private static final String YEAR = "welledor.lightpresets.1year29.99";

    private AppNavigationActivity mActivity;

    /** Onboarding done and nothing bought: the launcher opens the root paywall. */
    static AppNavigationActivity launchToPaywall(Class<? extends BaseVipFragment> paywall) {
        App.self().getCurrentUser().completeOnBoarding();
        AppNavigationActivity activity = launch();
        idleUntil(() -> paywall.isInstance(shown(activity)));
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private LightroomPlansContainer plans() {
        return shown(mActivity).requireView().findViewById(R.id.container_plans);
    }

    private LightroomPlanButton plan(int index) {
        return plans().getPlanButton(index).get();
    }

    /**
     * Returns the highest stored event_id, or 0 when nothing is stored; tests pass it to tracked
     * as a mark.
     */
    static long lastEventId() throws Exception {
        long result = 0;
        for (JSONObject event : storedEvents()) result = Math.max(result, event.getLong("event_id"));
        return result;
    }

    /** Amplitude's events stored after the given id, as "type" or "type:identifier". */
    static List<String> tracked(long afterId) {
        // JSON failures are rethrown unchecked so tracked can be called inside idleUntil's
        // lambdas; optString gives "" for a missing identifier, so such an event is listed by its
        // type alone, e.g. "vip_close", while a purchase reads "purchase:" plus the product id.
        try {
            List<String> result = new ArrayList<>();
            for (JSONObject event : storedEvents()) {
                if (event.getLong("event_id") <= afterId) continue;
                String identifier = event.getJSONObject("event_properties").optString("identifier");
                result.add(event.getString("event_type") + (identifier.isEmpty() ? "" : ":" + identifier));
            }
            return result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h740dp")
    public void showsTheServerPlansInConfigOrderAndOpensTheLinks() {
        mActivity = launchToPaywall(MainVipFragment.class);
        // Waits until plan 2's billing details are filled, the sign that the plans' prices have
        // arrived.
        idleUntil(() -> !text(plan(2), R.id.tv_billing_details).isEmpty());

        // on a phone-sized screen every plan card keeps its own height and Subscribe stays on screen
        for (int i = 0; i < 3; i++) assertTrue(plan(i).getHeight() > 0);
        View subscribe = shown(mActivity).requireView().findViewById(R.id.btn_subscribe);
        Rect visible = new Rect();
        // True from getGlobalVisibleRect with a visible height equal to the full height means no
        // part of the button is cut off.
        assertTrue(subscribe.getGlobalVisibleRect(visible) && visible.height() == subscribe.getHeight());

        // Plans appear in config order: weekly, yearly, then lifetime.
        assertEquals("1 week", text(plan(0), R.id.tv_billing_period));
        assertEquals("3 days free, then $4.99 / week", text(plan(0), R.id.tv_billing_details));
        assertEquals("1 year", text(plan(1), R.id.tv_billing_period));
        assertEquals("$29.99 / year", text(plan(1), R.id.tv_billing_details));
        assertEquals("LIFETIME ACCESS", text(plan(2), R.id.tv_billing_period));
        assertEquals("$19.99 one-time payment", text(plan(2), R.id.tv_billing_details));

        for (int button : new int[]{R.id.btn_terms_of_use, R.id.btn_privacy_policy, R.id.btn_about_us}) {
            shown(mActivity).requireView().findViewById(button).performClick();
            idleUntil(() -> mActivity.getSupportFragmentManager().findFragmentByTag("WebViewFragment") != null);
            Fragment page = mActivity.getSupportFragmentManager().findFragmentByTag("WebViewFragment");
            assertTrue(page instanceof WebViewFragment);
            // Popping synchronously returns to the paywall before the next button is clicked.
            mActivity.getSupportFragmentManager().popBackStackImmediate();
        }
    }

    @Test
    public void aTappedPlanIsSelectedAndTheUnpaidAnswerKeepsThePaywall() throws Exception {
        long mark = lastEventId();
        // Purchases already registered by the server, so the test can show that none is added.
        int registered = sServer.getPurchases().size();
        mActivity = launchToPaywall(MainVipFragment.class);
        idleUntil(() -> !text(plan(1), R.id.tv_billing_details).isEmpty());

        List<Integer> selected = new ArrayList<>();
        // Replacing the container's listener records each selected plan index.
        plans().setOnPlanSelectedListener(selected::add);
        // the card's click goes to its inflated root, the view a touch reaches
        plan(1).getChildAt(0).performClick();
        assertEquals(List.of(1), selected);
        assertEquals(View.INVISIBLE, plan(0).findViewById(R.id.indicator_selected).getVisibility());
        assertEquals(View.VISIBLE, plan(1).findViewById(R.id.indicator_selected).getVisibility());

        shown(mActivity).requireView().findViewById(R.id.btn_subscribe).performClick();
        idleUntil(() -> tracked(mark).contains("first_vip_btn_click"));
        // the view model hands on a flow's answer 100 ms after it
        Thread.sleep(300);
        idleUntil(() -> true);
        assertTrue(shown(mActivity) instanceof MainVipFragment);
        // The unpaid flow leaves the paywall shown and registers nothing.
        assertEquals(registered, sServer.getPurchases().size());

        // Closing leads to the feed and adds "vip_close" to the events after the mark.
        shown(mActivity).requireView().findViewById(R.id.btn_close).performClick();
        idleUntil(() -> shown(mActivity) instanceof PresetsCategoriesFragment);
        idleUntil(() -> tracked(mark).contains("vip_close"));
        assertTrue(tracked(mark).contains("first_vip_open"));
    }

    @Test
    public void aPaidFlowIsRegisteredTrackedAndLeavesToTheFeedWithoutOffer() throws Exception {
        long mark = lastEventId();
        int registered = sServer.getPurchases().size();
        mActivity = launchToPaywall(MainVipFragment.class);
        idleUntil(() -> !text(plan(1), R.id.tv_billing_details).isEmpty());
        plan(1).getChildAt(0).performClick();

        // what the app hands the attribution SDK for the purchase
        Map<String, Object> attributed = new ConcurrentHashMap<>();
        // The static instance is replaced with a subclass that only collects event values, and
        // restored in the finally block.
        AppsFlyerLibCore sdk = AppsFlyerLibCore.instance;
        AppsFlyerLibCore.instance = new AppsFlyerLibCore() {
            @Override
            public void trackEvent(Context context, String name, Map<String, Object> values) {
                attributed.putAll(values);
            }
        };
        try {
            // Makes the next billing flow succeed with the YEAR product.
            TestBillingFlows.payNextFlow(App.self().getBillingManager(), YEAR);
            shown(mActivity).requireView().findViewById(R.id.btn_subscribe).performClick();
            idleUntil(() -> !attributed.isEmpty());
        } finally {
            AppsFlyerLibCore.instance = sdk;
        }
        // The attributed price is passed as the string "29.99".
        assertEquals("29.99", attributed.get("price"));

        // After a purchase the app leaves to the feed, where the offer button is gone.
        idleUntil(() -> shown(mActivity) instanceof PresetsCategoriesFragment
                && shown(mActivity).getView() != null
                && shown(mActivity).requireView().findViewById(R.id.btn_get_offer).getVisibility() == View.GONE);
        idleUntil(() -> tracked(mark).contains("purchase:" + YEAR));
        assertEquals(registered + 1, sServer.getPurchases().size());
        // The new server record sits at the old count's index and holds the token built from the
        // product id.
        assertTrue(sServer.getPurchases().get(registered).toString().contains("token-" + YEAR));
    }
}
