/*
 * Robolectric tests that drive the home feed through the real navigation activity: each test
 * launches the app, polls with idleUntil until the expected fragment is shown, then reads or
 * clicks views found by id or by adapter position. Most tests start from openFeed, which completes
 * onboarding, launches, waits for the root paywall and then asks the activity for the feed, so
 * every later helper relies on mActivity having been set. clickAndWait and back work as a pair:
 * one waits for the target fragment after a click, the other goes back and waits until the feed
 * has laid out its rows again. A purchase held through TestPurchases before launch changes the
 * launcher's route and the feed's paid rows.
 */
package com.welledor.lightroompresets.ui.presets;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.TestPurchases;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.stories.StoriesFragment;
import com.welledor.lightroompresets.ui.vip.BaseVipFragment;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home feed: a tall screen, so every row of the stand-in's feed is laid out. */
@Config(qualifiers = "h2000dp")
public class PresetsCategoriesFragmentTest extends AppTestBase {

    /**
     * Set by openFeed or by a test's own launch(); every helper below reads it, so none may run
     * before one of those.
     */
    private AppNavigationActivity mActivity;

    /** Onboarding done, no purchase: the launcher routes to the root paywall, then to the feed. */
    private void openFeed() {
        // With onboarding complete and nothing bought, the launcher goes to the root paywall,
        // which the next wait expects.
        App.self().getCurrentUser().completeOnBoarding();
        mActivity = launch();
        idleUntil(() -> shown(mActivity) instanceof BaseVipFragment);
        // The feed is opened directly from the paywall instead of closing it.
        mActivity.openPresetsCategories();
        waitFeed();
    }

    private void waitFeed() {
        // The fragment alone is not enough: row 3, the first category row, must have a view
        // holder, so the headers and the stories strip above it exist too.
        idleUntil(() -> shown(mActivity) instanceof PresetsCategoriesFragment && row(3) != null);
    }

    private RecyclerView feed() {
        return mActivity.findViewById(R.id.rv_content);
    }

    private View row(int position) {
        // Positions that are not laid out yet give a null holder, and the null result is what
        // idleUntil keeps polling on.
        RecyclerView.ViewHolder holder = feed() == null ? null : feed().findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    /**
     * Class.isInstance lets one helper wait for any fragment type, subclasses included.
     */
    private void clickAndWait(View view, Class<? extends Fragment> screen) {
        view.performClick();
        idleUntil(() -> screen.isInstance(shown(mActivity)));
    }

    private void back() {
        mActivity.onBackPressed();
        // The feed's rows are rebuilt after returning, so the same row-3 wait is reused.
        waitFeed();
    }

    /**
     * Searches the drawer's nav view for the visible title text, takes the first match and climbs
     * to the nearest clickable ancestor, because the matched text view is not itself the clickable
     * menu item; no match ends in an IndexOutOfBoundsException.
     */
    private void clickDrawerItem(int title) {
        ArrayList<View> found = new ArrayList<>();
        mActivity.findViewById(R.id.nav_view).findViewsWithText(found, mActivity.getString(title), View.FIND_VIEWS_WITH_TEXT);
        View item = found.get(0);
        while (!item.isClickable()) item = (View) item.getParent();
        item.performClick();
        // Runs the work the click posted, such as the drawer's navigation.
        ShadowLooper.idleMainLooper();
    }

    /** Robolectric draws no frames, so the drawer's slide is stepped here. */
    private static void slide(DrawerLayout drawer) {
        // Forty steps of 16 ms give 640 ms of looper time, and computeScroll after each step moves
        // the drawer's settle animation on.
        for (int i = 0; i < 40; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
    }

    @Test
    public void feedListsStoriesThenCategoriesInOrderAndAStoryOpensStories() {
        openFeed();

        // Six rows: stories header, stories strip, categories header, then the three categories at
        // positions 3 to 5.
        assertEquals(6, feed().getAdapter().getItemCount());
        assertEquals(mActivity.getString(R.string.feed_header_stories), ((TextView) row(0)).getText().toString());
        RecyclerView stories = row(1).findViewById(R.id.rv_stories);
        assertEquals(3, stories.getChildCount());
        assertEquals(mActivity.getString(R.string.feed_header_categories), ((TextView) row(2)).getText().toString());
        String[] names = {"Warm Summer", "Film Look", "Moody Dark"};
        for (int i = 0; i < names.length; i++) {
            View category = row(3 + i);
            assertEquals(names[i], ((TextView) category.findViewById(R.id.tv_name)).getText().toString());
            // Only the first category is free; paid rows use INVISIBLE, which keeps the
            // indicator's space in the layout.
            assertEquals(i == 0 ? View.VISIBLE : View.INVISIBLE, category.findViewById(R.id.indicator_free).getVisibility());
            ImageView cover = category.findViewById(R.id.img_cover);
            // Covers load asynchronously, so each card is polled until its image is set.
            idleUntil(() -> cover.getDrawable() != null);
        }
        assertEquals(View.VISIBLE, mActivity.findViewById(R.id.btn_get_offer).getVisibility());

        // The second story in the strip carries story id 2 in this data, checked through the
        // opened fragment's argument.
        clickAndWait(stories.getChildAt(1), StoriesFragment.class);
        assertEquals(2, shown(mActivity).requireArguments().getInt("args-key-story-id"));
    }

    @Test
    public void withoutPurchaseOfferAndPaidCategoryOpenThePaywallAndAFreeOneItsPresets() {
        openFeed();

        // The offer button reaches the paywall with the "get_premium" source.
        clickAndWait(mActivity.findViewById(R.id.btn_get_offer), BaseVipFragment.class);
        assertEquals("get_premium", shown(mActivity).requireArguments().getString("args-source"));
        back();

        // Row 4 is the second, paid category, so without a purchase it opens the paywall tagged
        // with its string category id.
        clickAndWait(row(4), BaseVipFragment.class);
        assertEquals("category", shown(mActivity).requireArguments().getString("args-source"));
        assertEquals("film_look", shown(mActivity).requireArguments().getString("args-category-id"));
        back();

        // The free category at row 3 opens its presets, keyed by the numeric id 1.
        clickAndWait(row(3), PresetsFragment.class);
        assertEquals(1, shown(mActivity).requireArguments().getInt("args-key-category-id"));
    }

    @Test
    public void withPurchaseOfferHidesPaidCategoryOpensAndDebugItemConsumesIt() {
        // Held before launch, the purchase sends the launcher straight to the feed with no paywall
        // step, so waitFeed is used instead of openFeed.
        TestPurchases.hold("welledor.lightpresets.1year29.99");
        App.self().getCurrentUser().completeOnBoarding();
        mActivity = launch();
        waitFeed();

        // With a purchase the offer button is removed from layout, not just hidden.
        assertEquals(View.GONE, mActivity.findViewById(R.id.btn_get_offer).getVisibility());
        // The paid category now opens its presets (id 2) instead of the paywall.
        clickAndWait(row(4), PresetsFragment.class);
        assertEquals(2, shown(mActivity).requireArguments().getInt("args-key-category-id"));
        back();

        clickDrawerItem(R.string.feed_debug_consume_all);
        // The observer subscribes after the debug item was clicked; the first list it receives
        // must be empty, meaning no active purchase remains.
        TestObserver<List<Purchase>> held = App.self().getBillingManager().getActivePurchases().test();
        idleUntil(() -> held.valueCount() > 0);
        assertTrue(held.values().get(0).isEmpty());
    }

    @Test
    @Config(qualifiers = "w200dp-h400dp")
    public void feedAndStoriesScrollComeBackAfterAnotherScreen() {
        openFeed();
        RecyclerView stories = row(1).findViewById(R.id.rv_stories);
        stories.scrollBy(50, 0);
        feed().scrollBy(0, 130);
        // Lets the scrolls settle before their offsets are read.
        ShadowLooper.idleMainLooper();
        int feedScroll = feed().computeVerticalScrollOffset();
        int storiesScroll = stories.computeHorizontalScrollOffset();
        assertTrue(feedScroll > 0 && storiesScroll > 0);

        // The last visible row is expected to open the paywall, which takes the feed off screen
        // before going back.
        clickAndWait(feed().getChildAt(feed().getChildCount() - 1), BaseVipFragment.class);
        back();

        assertEquals(feedScroll, feed().computeVerticalScrollOffset());
        // The stories strip is looked up again because the feed's row views were rebuilt.
        assertEquals(storiesScroll, ((RecyclerView) row(1).findViewById(R.id.rv_stories)).computeHorizontalScrollOffset());
    }

    @Test
    public void toolbarOpensTheDrawerAndBackClosesItFirst() {
        openFeed();
        DrawerLayout drawer = mActivity.findViewById(R.id.drawer_layout);
        ArrayList<View> navigation = new ArrayList<>();
        // The toolbar's navigation button is found by its "Navigate up" content description.
        mActivity.findViewById(R.id.toolbar).findViewsWithText(navigation, "Navigate up", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);

        navigation.get(0).performClick();
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));

        // Back must first close the open drawer, leaving the feed shown and the activity alive.
        mActivity.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertTrue(shown(mActivity) instanceof PresetsCategoriesFragment);
        assertFalse(mActivity.isFinishing());
    }

    @Test
    public void drawerItemsReachTheirNavigatorCalls() {
        openFeed();

        clickDrawerItem(R.string.feed_nav_share_this_app);
        // Sharing starts a chooser that wraps an ACTION_SEND intent.
        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(Intent.ACTION_SEND, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());

        clickDrawerItem(R.string.feed_nav_rate_app);
        // Rating starts an intent whose data string is the store page for this app's package.
        Intent store = shadowOf(mActivity).getNextStartedActivity();
        assertEquals("https://play.google.com/store/apps/details?id=com.welledor.lightroompresets", store.getDataString());

        clickDrawerItem(R.string.feed_nav_terms_and_privacy);
        // The terms item pushes a fragment tagged "WebViewFragment" whose URL argument is checked.
        idleUntil(() -> mActivity.getSupportFragmentManager().findFragmentByTag("WebViewFragment") != null);
        assertEquals("https://api.presets-app.example/terms", mActivity.getSupportFragmentManager()
                .findFragmentByTag("WebViewFragment").requireArguments().getString("args-key-url"));
    }
}
