/*
 * Drives full app starts against the REST server from AppTestBase and checks where the launcher
 * routes. A first run goes to onboarding, a run after onboarding goes to the main paywall, and a
 * held purchase goes to the home feed. The first-run test also reads back what the load left
 * behind: settings and the AB group in storage, the remote user id in Amplitude, presets in Room,
 * and two analytics forms posted to the server.
 */
package com.welledor.lightroompresets.ui.launcher;

import com.amplitude.api.Amplitude;
import com.android.billingclient.api.TestPurchases;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.config.RuntimeConfig;
import com.welledor.lightroompresets.core.config.entities.VipScreenParams;
import com.welledor.lightroompresets.core.data.model.composite.CategoriesAndStories;
import com.welledor.lightroompresets.core.rest.entities.config.AbTestParamsJson;
import com.welledor.lightroompresets.core.storage.PrefsObjectsStorage;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.onboarding.OnboardingFragment;
import com.welledor.lightroompresets.ui.presets.PresetsCategoriesFragment;
import com.welledor.lightroompresets.ui.vip.MainVipFragment;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTestBase {

    /**
     * Launches, then idles until a fragment other than LauncherFragment is shown, so each test
     * asserts on the screen the launcher routed to.
     */
    private static AppNavigationActivity launchAndRoute() {
        AppNavigationActivity activity = launch();
        idleUntil(() -> !(shown(activity) instanceof LauncherFragment));
        return activity;
    }

    @Test
    public void firstRunLoadsEverythingThenOpensOnboarding() {
        AppNavigationActivity activity = launchAndRoute();
        assertTrue(shown(activity) instanceof OnboardingFragment);

        // settings: the server's "main" screen (its 1-year plan) replaces the default one and
        // stays across a restart (a new RuntimeConfig over the same storage)
        List<VipScreenParams> screens = new RuntimeConfig(new PrefsObjectsStorage(App.self())).getVipScreens();
        // A new RuntimeConfig over preference storage reads what the load saved. Index 0 must be
        // the "main" screen and index 1 the "offer" screen.
        assertEquals("main", screens.get(0).getId());
        // get(1) is the second subscription of that screen. The Optional returned by
        // getSubscriptions must hold a value, or get() throws.
        assertEquals("welledor.lightpresets.1year29.99", screens.get(0).getSubscriptions().get().get(1).getSku());
        assertEquals("offer", screens.get(1).getId());
        // The AB parameters are read back from storage under "user-purchase-ab", and the stored
        // group must be "b".
        AbTestParamsJson ab = App.self().getObjectsStorage().read("user-purchase-ab", AbTestParamsJson.class).get();
        assertEquals("b", ab.getMGroup());

        // remote user id: stored and sent to Amplitude
        Integer userId = App.self().getObjectsStorage().read("user-remote-id", Integer.class).get();
        // Amplitude holds the user id as a string, so the stored Integer is converted before the
        // comparison.
        assertEquals(String.valueOf(userId), Amplitude.getInstance().getUserId());

        // presets written to Room, in feed order
        CategoriesAndStories stored = App.self().getDataManager().getCategoriesAndStories().blockingFirst().get();
        // The Optional must hold data. The first category in feed order must be "Warm Summer", and
        // at least one story must be stored.
        assertEquals("Warm Summer", stored.getCategories().get(0).getName());
        assertFalse(stored.getStories().isEmpty());

        // after the load, both analytics forms reach the server
        idleUntil(() -> !sServer.getPostedForms("v1/user/facebook_data").isEmpty()
                && !sServer.getPostedForms("v1/user/appsflyer_data").isEmpty());
        // Both forms were awaited above. The AppsFlyer form must contain the app's package name.
        assertTrue(sServer.getPostedForms("v1/user/appsflyer_data").get(0).contains("com.welledor.lightroompresets"));
    }

    @Test
    public void onboardingDoneWithoutPurchaseOpensMainPaywall() {
        // Onboarding is marked done in storage before launch. No purchase is held, since
        // AppTestBase drops every held purchase after each test.
        App.self().getCurrentUser().completeOnBoarding();
        AppNavigationActivity activity = launchAndRoute();
        assertTrue(shown(activity) instanceof MainVipFragment);
        // The paywall receives the place it was opened from in the "args-source" argument.
        assertEquals("app_open", shown(activity).getArguments().getString("args-source"));
    }

    @Test
    public void activePurchaseOpensHomeFeed() {
        App.self().getCurrentUser().completeOnBoarding();
        // The purchase is held in the billing client's static store before launch, so the purchase
        // check during launch finds it.
        TestPurchases.hold("welledor.lifetime19.99.lightpresets");
        AppNavigationActivity activity = launchAndRoute();
        assertTrue(shown(activity) instanceof PresetsCategoriesFragment);
    }
}
