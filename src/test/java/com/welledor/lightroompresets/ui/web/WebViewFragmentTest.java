/*
 * Checks that a paywall's terms-of-use button opens the web page screen and that back returns to
 * that paywall. Onboarding is completed before launch so the first screen after the launcher is a
 * paywall. The test then asserts the page's toolbar title and the URL its WebView loaded. After
 * back, it asserts the very same paywall instance is shown again and visible.
 */
package com.welledor.lightroompresets.ui.web;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.launcher.LauncherFragment;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.vip.BaseVipFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WebViewFragmentTest extends AppTestBase {

    @Test
    public void paywallTermsShowTheTermsPageAndBackReturnsToThePaywall() {
        App.self().getCurrentUser().completeOnBoarding();
        AppNavigationActivity activity = launch();
        // shown may be null before any fragment is attached, so the null check keeps the wait
        // going rather than passing.
        idleUntil(() -> shown(activity) != null && !(shown(activity) instanceof LauncherFragment));
        Fragment paywall = shown(activity);
        assertTrue(paywall instanceof BaseVipFragment);

        paywall.requireView().findViewById(R.id.btn_terms_of_use).performClick();
        idleUntil(() -> shown(activity) instanceof WebViewFragment);
        View page = shown(activity).requireView();
        assertEquals("Terms of use", ((Toolbar) page.findViewById(R.id.toolbar)).getTitle().toString());
        // Robolectric's ShadowWebView records the URL passed to loadUrl without fetching it.
        assertEquals("https://api.presets-app.example/terms", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.onBackPressed();
        idleUntil(() -> !(shown(activity) instanceof WebViewFragment));
        // assertSame requires the same object, so a recreated paywall would fail even if it looked
        // identical.
        assertSame(paywall, shown(activity));
        assertTrue(paywall.isVisible());
    }
}
