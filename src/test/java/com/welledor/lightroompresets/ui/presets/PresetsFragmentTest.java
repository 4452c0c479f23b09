/*
 * Robolectric tests for the presets pager of one category: card contents, likes, downloads,
 * sharing, paywall routing, ratings and the tutorial overlay. Each test builds the navigation
 * activity through an ActivityController, kept so a test can recreate it, waits past the launcher,
 * then opens a category directly and reads cards out of the pager's inner RecyclerView. Whether
 * storage is granted and whether TestPurchases holds a product before opening choose between the
 * permission request, the paywall and a direct download. Results arrive asynchronously, so checks
 * poll with idleUntil; sServer from AppTestBase records likes and ratings, and tests lock its
 * monitor to hold a download's answer while the screen is rebuilt or left.
 */
package com.welledor.lightroompresets.ui.presets;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.TestPurchases;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.launcher.LauncherFragment;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.rate.RateDialogFragment;
import com.welledor.lightroompresets.ui.vip.BaseVipFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PresetsFragmentTest extends AppTestBase {

    /**
     * Granting this through the shadow application before opening skips the permission request on
     * download.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Kept so a test can recreate the activity and get the new instance.
     */
    private ActivityController<AppNavigationActivity> mController;
    private AppNavigationActivity mActivity;

    /** Launches the app, lets the launcher load the data and opens the category's presets. */
    private void openPresets(int categoryId) {
        // setup() takes the activity through create, start and resume.
        mController = Robolectric.buildActivity(AppNavigationActivity.class).setup();
        mActivity = mController.get();
        // Any fragment other than the launcher counts, since the launcher's target depends on
        // onboarding and purchases.
        idleUntil(() -> shown(mActivity) != null && !(shown(mActivity) instanceof LauncherFragment));
        reopenPresets(categoryId);
    }

    private void reopenPresets(int categoryId) {
        mActivity.openPresets(categoryId, null);
        // Card 0 must have a view holder, which also means the pager's adapter has data.
        idleUntil(() -> shown(mActivity) instanceof PresetsFragment && card(0) != null);
        // The storage permission and the purchases reach the screen on their own, a moment later.
        long settled = System.currentTimeMillis() + 300;
        idleUntil(() -> System.currentTimeMillis() > settled);
    }

    private View card(int position) {
        View view = shown(mActivity).getView();
        if (view == null) return null;
        // ViewPager2's first child is its internal RecyclerView; the cast relies on that layout.
        RecyclerView list = (RecyclerView) ((ViewPager2) view.findViewById(R.id.vp_presets)).getChildAt(0);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Sends DOWN then UP 50 ms apart at view-local coordinates (x, 1); x picks the spot, e.g. 5 is
     * near a rating bar's left edge.
     */
    private static void tap(View view, float x) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, 1, 0));
    }

    @Test
    public void showsTheCategoryAndItsCards() {
        openPresets(1);
        View screen = shown(mActivity).getView();
        View card = card(0);

        assertEquals("Warm Summer", text(screen, R.id.tv_title));
        // The pager's cards come first in the layout and hold a tv_description of their own.
        ViewGroup column = (ViewGroup) screen.findViewById(R.id.tv_title).getParent();
        assertEquals("Lovely warm colours.", ((TextView) column.getChildAt(column.getChildCount() - 2)).getText().toString());
        assertEquals("#Anna", text(screen, R.id.tv_name));
        assertEquals("4.5", text(card, R.id.tv_rating));
        assertEquals(4.5f, ((RatingBar) card.findViewById(R.id.pb_rating)).getRating(), 0.01f);
        // The two counters and the spacing between them form one expected string.
        assertEquals("0.0k ratings    1.2k downloads", text(card, R.id.tv_counter_info));
        // Every tag is followed by a space, the last one included.
        assertEquals("#warm #golden ", text(card, R.id.tv_hash_tags));
        assertEquals("Soft golden light.", text(card, R.id.tv_description));
        // The heart is identified by the resource id its drawable was created from; the border
        // icon marks a preset not yet liked.
        assertEquals(R.drawable.ic_favorite_border_white, icon(card));
    }

    private static int icon(View card) {
        // Uses Robolectric's drawable shadow to read the creating resource id.
        return shadowOf(((ImageView) card.findViewById(R.id.btn_add_to_favorite)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void likeReachesTheServerAndTheIcon() {
        openPresets(1);
        // Card 1 is preset 102 in this data, the id the server must record as liked.
        card(1).findViewById(R.id.btn_add_to_favorite).performClick();

        idleUntil(() -> icon(card(1)) == R.drawable.ic_favorite_white);
        assertTrue(sServer.isLiked(102));
    }

    @Test
    public void downloadWithPermissionSavesTheFileThenSharesAndOpensIt() throws Exception {
        shadowOf(App.self()).grantPermissions(STORAGE);
        openPresets(1);
        card(0).findViewById(R.id.btn_download).performClick();

        // With the permission already granted no request is made.
        assertNull(shadowOf(mActivity).getLastRequestedPermission());
        // The button's text changes to "Open" once the file is saved.
        idleUntil(() -> text(card(0), R.id.btn_download).equals("Open"));

        card(0).findViewById(R.id.btn_download).performClick();
        Intent share = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The second click shares the saved file as a content URI inside a chooser.
        Uri stream = share.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // The file is looked for in the app's external Downloads folder when storage is mounted,
        // else in the internal files folder, under "Lightroom Presets" and the URI's last segment,
        // and must match the server's file byte for byte.
        File folder = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? mActivity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) : mActivity.getFilesDir();
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/files/presets/preset_101.xmp")),
                Files.readAllBytes(new File(folder, "Lightroom Presets/" + stream.getLastPathSegment()).toPath()));

        // A long click opens the same URI with ACTION_VIEW, also wrapped in a chooser.
        card(0).findViewById(R.id.btn_download).performLongClick();
        Intent open = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(stream, open.getData());
    }

    /** Taps download on the first card while the REST stand-in holds its answers: the file is on its way. */
    private void startAHeldDownload() {
        card(0).findViewById(R.id.btn_download).performClick();
        // The loading spinner becoming visible marks that the download has started.
        idleUntil(() -> card(0).findViewById(R.id.pb_loading).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aDownloadThatEndsAfterTheScreenIsRebuiltShowsOpen() {
        shadowOf(App.self()).grantPermissions(STORAGE);
        openPresets(1);
        // While the test holds sServer's monitor the download cannot finish, so the activity is
        // recreated with it still in flight; the answer arrives only once the block ends.
        synchronized (sServer) {
            startAHeldDownload();
            mActivity = mController.recreate().get();
            idleUntil(() -> shown(mActivity) instanceof PresetsFragment && card(0) != null);
        }
        // The rebuilt screen must still pick up the result of the download that began before it.
        idleUntil(() -> text(card(0), R.id.btn_download).equals("Open"));
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.btn_download).getVisibility());
    }

    @Test
    public void leavingDuringADownloadLeavesThePresetDownloadable() {
        shadowOf(App.self()).grantPermissions(STORAGE);
        openPresets(1);
        synchronized (sServer) {
            startAHeldDownload();
            // Leaving with the download held means its answer arrives with no presets screen
            // shown.
            mActivity.onBackPressed();
            idleUntil(() -> !(shown(mActivity) instanceof PresetsFragment));
        }
        reopenPresets(1);
        // Back on the screen, the preset must show its download button again and no spinner.
        assertEquals(View.VISIBLE, card(0).findViewById(R.id.btn_download).getVisibility());
        assertEquals(View.GONE, card(0).findViewById(R.id.pb_loading).getVisibility());
    }

    @Test
    public void downloadWithoutPermissionAsksFirst() {
        openPresets(1);
        View button = card(0).findViewById(R.id.btn_download);
        button.performClick();

        // The first click only requests the permission; Robolectric does not answer requests, so
        // the test grants it and delivers the result itself.
        assertEquals(STORAGE, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(App.self()).grantPermissions(STORAGE);
        mActivity.onRequestPermissionsResult(shadowOf(mActivity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        // Lets the permission result be handled before the second click starts the download.
        idleUntil(() -> true);
        card(0).findViewById(R.id.btn_download).performClick();
        idleUntil(() -> text(card(0), R.id.btn_download).equals("Open"));
    }

    @Test
    public void paidPresetWithoutPurchaseOpensThePaywall() {
        // Category 2 is paid; its card 1 is preset 202 in this data.
        openPresets(2);
        idleUntil(() -> card(1) != null);
        card(1).findViewById(R.id.btn_download).performClick();

        idleUntil(() -> shown(mActivity) instanceof BaseVipFragment);
        Fragment vip = shown(mActivity);
        assertEquals("presets", vip.requireArguments().getString("args-source"));
        assertEquals("film_look", vip.requireArguments().getString("args-category-id"));
        assertEquals(202, vip.requireArguments().getInt("args-preset-id"));
        // The preset URL passed to the paywall is the server's base URL plus the preset file's
        // path.
        assertEquals(sServer.getBaseUrl() + "files/presets/preset_202.xmp", vip.requireArguments().getString("args-preset-url"));
    }

    @Test
    public void paidPresetWithPurchaseDownloads() {
        // A held purchase makes the same paid card download instead of opening the paywall.
        TestPurchases.hold("welledor.lightpresets.1month9.99");
        shadowOf(App.self()).grantPermissions(STORAGE);
        openPresets(2);
        idleUntil(() -> card(1) != null);
        card(1).findViewById(R.id.btn_download).performClick();

        idleUntil(() -> text(card(1), R.id.btn_download).equals("Open"));
    }

    @Test
    public void ratingReachesTheServer() {
        openPresets(1);
        // Tapping card 1's rating bar opens the rating dialog, whose own bar sets the value
        // actually sent.
        tap(card(1).findViewById(R.id.pb_rating), 5);
        idleUntil(() -> mActivity.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.TAG) != null);
        RateDialogFragment dialog = (RateDialogFragment) mActivity.getSupportFragmentManager().findFragmentByTag(RateDialogFragment.TAG);

        ((RatingBar) dialog.requireDialog().findViewById(R.id.rb_rating)).setRating(4);
        dialog.requireDialog().findViewById(R.id.btn_rate).performClick();

        idleUntil(() -> !sServer.getRatings().isEmpty());
        // The server keeps each rating as a JSON object holding the preset id and the value.
        assertEquals(102, sServer.getRatings().get(0).get("id").getAsInt());
        assertEquals(4, sServer.getRatings().get(0).get("rating").getAsInt());
    }

    @Test
    public void tutorialShowsUntilTheFirstDrag() {
        openPresets(1);
        // The tutorial overlay shows on a first open while the tutorial is not yet complete.
        idleUntil(() -> shown(mActivity).requireView().findViewById(R.id.container_tutorial).getVisibility() == View.VISIBLE);

        // A tap on the cover hides the overlay and marks the tutorial complete on the current
        // user.
        tap(card(0).findViewById(R.id.img_cover), 10);
        assertEquals(View.GONE, shown(mActivity).requireView().findViewById(R.id.container_tutorial).getVisibility());
        assertTrue(App.self().getCurrentUser().isCompleteTutorial());
    }
}
