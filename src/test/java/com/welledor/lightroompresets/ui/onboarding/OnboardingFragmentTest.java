/*
 * Walks the onboarding pager of a freshly launched app. It checks each page, the before/after
 * slider, the rate dialog, and where the last Next button leads. Analytics are read back from
 * Amplitude's offline event store: open() records the newest stored event id, so each test sees
 * only the events from its own launch. A held purchase decides whether the end of onboarding opens
 * the main paywall or the home feed. One test collects RxJava's undelivered errors to show that a
 * failing purchases query on resume produces none.
 */
package com.welledor.lightroompresets.ui.onboarding;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.TestPurchases;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.presets.PresetsCategoriesFragment;
import com.welledor.lightroompresets.ui.vip.MainVipFragment;
import com.welledor.lightroompresets.ui.web.WebViewFragment;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomImageViewBeforeAfter;
import com.welledor.lightroompresets.ui.widgets.lightroom.LightroomSeekBar;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OnboardingFragmentTest extends AppTestBase {

    private AppNavigationActivity mActivity;
    /**
     * The event id of the newest event stored before the launch, or -1 when the store is empty;
     * events() keeps only ids above it.
     */
    private long mEventsAfterId;

    private void open() {
        mEventsAfterId = -1;
        List<JSONObject> before = events();
        // Events from earlier tests stay in Amplitude's database, so this cut-off separates them
        // from the ones this launch produces.
        if (!before.isEmpty()) mEventsAfterId = before.get(before.size() - 1).optLong("event_id");
        mActivity = launch();
        // Launching alone is not enough: the test waits until routing has put the onboarding
        // screen in the container.
        idleUntil(() -> shown(mActivity) instanceof OnboardingFragment);
    }

    private void next() {
        // A plain idle would not move the clock. idleFor advances the main looper by 600 ms, past
        // the scroll, so the next page is current and laid out when page() reads it.
        mActivity.findViewById(R.id.btn_next).performClick();
        // lets the 500 ms page scroll run to its end
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private View page(int position) {
        ViewPager2 pager = mActivity.findViewById(R.id.vp_pages);
        // Asserts that the pager is on the expected page before reading its view.
        assertEquals(position, pager.getCurrentItem());
        // ViewPager2's first child is its internal RecyclerView. findViewByPosition returns null
        // for a page that is not laid out.
        return ((RecyclerView) pager.getChildAt(0)).getLayoutManager().findViewByPosition(position);
    }

    /** The events in Amplitude's own store (it keeps them while offline) since open(). */
    private List<JSONObject> events() {
        List<JSONObject> result = new ArrayList<>();
        for (JSONObject event : storedEvents()) {
            // optLong gives 0 for an event with no id, so such an event is kept only while the
            // cut-off is still -1.
            if (event.optLong("event_id") > mEventsAfterId) result.add(event);
        }
        return result;
    }

    /** "type" or "type:properties" of those events. */
    private List<String> eventsStartingWith(String prefix) {
        List<String> result = new ArrayList<>();
        for (JSONObject event : events()) {
            String type = event.optString("event_type");
            JSONObject props = event.optJSONObject("event_properties");
            // An event with no properties or empty ones gives just its type, for example
            // "step_1_open". An event with properties gives "type:json", for example
            // rate_dialog_result:{"success":false}.
            if (type.startsWith(prefix)) result.add(props == null || props.length() == 0 ? type : type + ":" + props);
        }
        return result;
    }

    private void assertPage(View page, int title, int text, int before, int after) {
        assertEquals(mActivity.getString(title), ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(mActivity.getString(text), ((TextView) page.findViewById(R.id.tv_description)).getText().toString());
        // getCreatedFromResId returns the drawable resource the image was loaded from, so each
        // page's before and after pictures are compared by resource id.
        assertEquals(before, shadowOf(((ImageView) page.findViewById(R.id.img_before)).getDrawable()).getCreatedFromResId());
        assertEquals(after, shadowOf(((ImageView) page.findViewById(R.id.img_after)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void nextThroughFourPagesWithoutPurchaseOpensPaywallAndCompletesOnboarding() {
        open();
        assertPage(page(0), R.string.professional_presets, R.string.designed_by_professional_photographers,
                R.drawable.img_onboarding_1_before, R.drawable.img_onboarding_1_after);
        next();
        assertPage(page(1), R.string.transform_your_photos, R.string.in_one_click,
                R.drawable.img_onboarding_2_before, R.drawable.img_onboarding_2_after);
        next();
        assertPage(page(2), R.string.various_topics, R.string.portrait_travel_blog_instagram_etc,
                R.drawable.img_onboarding_3_before, R.drawable.img_onboarding_3_after);
        next();
        assertPage(page(3), R.string.weekly_updates, R.string.every_week_you_will_get_new_presets_for_photos,
                R.drawable.img_onboarding_4_before, R.drawable.img_onboarding_4_after);
        // Still false on the fourth page: only the Next tap on that page completes onboarding.
        assertFalse(App.self().getCurrentUser().isCompleteOnBoarding());
        next();

        idleUntil(() -> shown(mActivity) instanceof MainVipFragment);
        assertEquals("onboarding", shown(mActivity).getArguments().getString("args-source"));
        assertTrue(App.self().getCurrentUser().isCompleteOnBoarding());
        // Events reach the store asynchronously, so the test waits for all eight before comparing.
        // There is one open event and one Next-tap event per page, in page order.
        idleUntil(() -> eventsStartingWith("step_").size() >= 8);
        assertEquals(Arrays.asList("step_1_open", "step_1_next_btn_tap", "step_2_open", "step_2_next_btn_tap",
                "step_3_open", "step_3_next_btn_tap", "step_4_open", "step_4_next_btn_tap"), eventsStartingWith("step_"));
    }

    @Test
    public void lastNextWithActivePurchaseOpensHomeFeed() {
        // The purchase is held before launch, yet open() still reaches onboarding, because
        // onboarding is not completed yet.
        TestPurchases.hold("welledor.lifetime19.99.lightpresets");
        open();
        // Four taps: three page turns, then the last page's Next, which routes to the home feed.
        for (int i = 0; i < 4; i++) next();
        idleUntil(() -> shown(mActivity) instanceof PresetsCategoriesFragment);
        assertTrue(App.self().getCurrentUser().isCompleteOnBoarding());
    }

    @Test
    public void aFailedPurchasesQueryOnResumeEndsWithoutACrash() {
        // setup() runs the activity all the way to resumed, and routing is then awaited on the
        // onboarding screen.
        ActivityController<AppNavigationActivity> controller = Robolectric.buildActivity(AppNavigationActivity.class).setup();
        mActivity = controller.get();
        idleUntil(() -> shown(mActivity) instanceof OnboardingFragment);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Errors that reach no subscriber go to RxJava's global handler. Collecting them here
        // turns a crash into a failed assertion.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // the billing service goes away; the screen asks for the purchases again on resume
            App.self().getBillingManager().destroy();
            // Pausing and resuming makes the screen query purchases from the destroyed billing
            // manager.
            controller.pause().resume();
            // The condition is already true, but idleUntil still idles the main looper once, which
            // runs the work the resume posted.
            idleUntil(() -> true);
        } finally {
            // Reset in finally, so the collecting handler never outlasts this test, even when an
            // assertion inside fails.
            RxJavaPlugins.reset();
        }
        assertEquals(List.of(), crashes);
    }

    @Test
    public void draggingTheSliderMovesTheBeforeImage() {
        open();
        next();
        View page = page(1);
        LightroomSeekBar slider = page.findViewById(R.id.sb_before_after);
        LightroomImageViewBeforeAfter image = page.findViewById(R.id.img_before_progress);
        // The width is 0 until layout; a laid-out slider is needed for touch positions to mean
        // anything.
        int width = slider.getWidth();
        assertTrue(width > 0);

        // a drag away from the pointer (which starts in the middle) moves nothing
        drag(page, 0, width * 0.3f);
        assertEquals(50, image.getProgress());
        // A drag from the middle, where the thumb is, to 20% of the width sets progress to 20.
        drag(page, width / 2f, width * 0.2f);
        assertEquals(20, image.getProgress());
        // dragged past the right edge: all of the before image shows
        drag(page, width * 0.2f, width * 1.5f);
        // Starting from 20% of the width, where the thumb now is, a drag to 1.5 widths clamps at
        // 100.
        assertEquals(100, image.getProgress());
    }

    private static void drag(View page, float fromX, float toX) {
        // Each drag is a down, a move and an up at the same height, sent to the page at 0, 10 and
        // 20 ms.
        page.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 10, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 10, 0));
    }

    @Test
    public void rateDialogShowsOnFirstResumeOnlyAndNotTodayCloses() {
        open();
        // The rate dialog is shown during the first resume, so it is already showing when open()
        // returns.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(mActivity.getString(R.string.rate_text), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        // The positive button is the not-today choice. It closes the dialog and starts no
        // activity, and it logs a result with success false.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(mActivity).getNextStartedActivity());
        idleUntil(() -> eventsStartingWith("rate_").size() >= 2);
        assertEquals(Arrays.asList("rate_dialog_open", "rate_dialog_result:{\"success\":false}"), eventsStartingWith("rate_"));

        // the app opened again: onboarding resumes, no second dialog
        open();
        // The same dialog object means the second launch created no new dialog.
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void leaveReviewLogsAndOpensStorePage() {
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The negative button is leave review. Idling runs the work its click posted, including
        // the store intent.
        shadowOf(Looper.getMainLooper()).idle();

        Intent intent = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The intent opens the app's own store page through the market scheme.
        assertEquals("market://details?id=com.welledor.lightroompresets", intent.getDataString());
        idleUntil(() -> eventsStartingWith("rate_dialog_result").size() == 1);
        assertEquals("rate_dialog_result:{\"success\":true}", eventsStartingWith("rate_dialog_result").get(0));
    }

    @Test
    public void leaveReviewWithNoStoreNorBrowserOpensStorePageInAppWebView() {
        // checkActivities(true) makes Robolectric throw for intents that no activity resolves, so
        // neither a store nor a browser can open the page.
        shadowOf(App.self()).checkActivities(true);
        open();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();

        // The app then falls back to its own WebViewFragment.
        idleUntil(() -> shown(mActivity) instanceof WebViewFragment);
        // The page loaded in the WebView is the http store page, not the market link.
        WebView webView = shown(mActivity).requireView().findViewById(R.id.web_view);
        assertEquals("http://play.google.com/store/apps/details?id=com.welledor.lightroompresets",
                shadowOf(webView).getLastLoadedUrl());
    }
}
