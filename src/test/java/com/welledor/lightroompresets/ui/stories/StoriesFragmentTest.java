/*
 * Robolectric tests for the stories viewer: auto-advance timing, pausing, and downloading free and
 * paid story presets. openStory builds the activity through a controller, waits past the launcher,
 * opens the feed and then the story, and page() gives the view of the page the pager currently
 * shows. Timer checks use real time and Thread.sleep, since the story timer is measured against
 * the wall clock here. One test stops the shared server and routes RxJava's global errors into a
 * list, restoring both in a finally block.
 */
package com.welledor.lightroompresets.ui.stories;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.android.billingclient.api.TestPurchases;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.ui.launcher.LauncherFragment;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.presets.PresetsCategoriesFragment;
import com.welledor.lightroompresets.ui.vip.BaseVipFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.disposables.Disposable;
import io.reactivex.plugins.RxJavaPlugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StoriesFragmentTest extends AppTestBase {

    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private ActivityController<AppNavigationActivity> mController;
    private AppNavigationActivity mActivity;

    /** Launches the app, lets the launcher load the data, opens the home feed and the story. */
    private void openStory(int storyId) {
        mController = Robolectric.buildActivity(AppNavigationActivity.class).setup();
        mActivity = mController.get();
        idleUntil(() -> shown(mActivity) != null && !(shown(mActivity) instanceof LauncherFragment));
        mActivity.openPresetsCategories();
        idleUntil(() -> shown(mActivity) instanceof PresetsCategoriesFragment);
        mActivity.openStory(storyId);
        // page() stays null until the stories fragment has a view and the current page's holder is
        // laid out.
        idleUntil(() -> page() != null);
    }

    private ViewPager2 pager() {
        return shown(mActivity).requireView().findViewById(R.id.vp_stories);
    }

    /** The page on screen. */
    private View page() {
        if (!(shown(mActivity) instanceof StoriesFragment) || shown(mActivity).getView() == null) return null;
        // The pager's current item is used as the adapter position of the page on screen.
        RecyclerView.ViewHolder holder = ((RecyclerView) pager().getChildAt(0)).findViewHolderForAdapterPosition(pager().getCurrentItem());
        return holder == null ? null : holder.itemView;
    }

    @Test
    public void storyShowsItsImagesThenMovesOnWhenItsTimeIsUp() {
        openStory(2);
        long start = System.currentTimeMillis();
        // Story 2 opens as page 1 of 3, so the pager starts at the chosen story, not at the first.
        assertEquals(1, pager().getCurrentItem());
        assertEquals(3, pager().getAdapter().getItemCount());
        idleUntil(() -> ((ImageView) page().findViewById(R.id.img_post)).getDrawable() != null
                && ((ImageView) page().findViewById(R.id.img_avatar)).getDrawable() != null);
        idleUntil(() -> pager().getCurrentItem() == 2);
        // The move to the next page took more than 4 s of real time, so the timer did not end
        // early.
        assertTrue(System.currentTimeMillis() - start > 4000);

        // Closing returns to the feed that opened the story.
        shown(mActivity).requireView().findViewById(R.id.btn_close).performClick();
        idleUntil(() -> shown(mActivity) instanceof PresetsCategoriesFragment);
    }

    @Test
    public void pauseKeepsTheTimeLeftForResume() throws Exception {
        openStory(1);
        // Two seconds run, then a 3.5 s pause; if the timer kept running while paused, the story
        // would have moved on before resume.
        Thread.sleep(2000);
        mController.pause();
        Thread.sleep(3500);
        idleUntil(() -> true);
        mController.resume();
        long resumed = System.currentTimeMillis();
        idleUntil(() -> true);
        assertEquals(0, pager().getCurrentItem());

        idleUntil(() -> pager().getCurrentItem() == 1);
        long took = System.currentTimeMillis() - resumed;
        // The remaining move must take more than 1 s and under 4.3 s after resume, which fits the
        // time left being kept, with slack for scheduling.
        assertTrue("took " + took, took > 1000 && took < 4300);
    }

    @Test
    public void downloadOfAFreeStoryAsksForStorageThenSavesItsFile() {
        openStory(1);
        page().findViewById(R.id.btn_download).performClick();
        // A free story's download asks for storage first; the result is then delivered by hand and
        // the download tapped again.
        assertEquals(STORAGE, shadowOf(mActivity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(App.self()).grantPermissions(STORAGE);
        mActivity.onRequestPermissionsResult(shadowOf(mActivity).getLastRequestedPermission().requestCode,
                new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idleUntil(() -> true);
        page().findViewById(R.id.btn_download).performClick();

        // The file manager finds the story preset's file once it has been saved.
        idleUntil(() -> App.self().getFileManager().getFile("preset_101.xmp") != null);
    }

    @Test
    public void aDownloadWithTheServerUnreachableEndsWithoutACrash() throws Exception {
        shadowOf(App.self()).grantPermissions(STORAGE);
        openStory(1);
        idleUntil(() -> true);
        List<Boolean> downloading = new CopyOnWriteArrayList<>();
        // Records, on every emission of the stories stream, whether preset 101 is flagged as
        // downloading.
        Disposable flags = App.self().getDataManager().getPresetsStories().subscribe(stories -> downloading.add(
                stories.get().stream().anyMatch(story -> story.getPreset().getId() == 101 && story.getPreset().isDownloading())));
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // Errors RxJava cannot deliver go into this list instead of reaching the thread's default
        // handler.
        RxJavaPlugins.setErrorHandler(crashes::add);
        // With the server stopped the download must fail.
        sServer.stop();
        try {
            page().findViewById(R.id.btn_download).performClick();
            // the flag is cleared once the failure has reached the view model
            idleUntil(() -> downloading.contains(true) && !downloading.get(downloading.size() - 1));
        } finally {
            // The finally block restores the handler and the server even if the wait fails, so
            // later tests get a running server.
            flags.dispose();
            RxJavaPlugins.reset();
            startServer();
        }
        // No error reached RxJava's global handler.
        assertEquals(List.of(), crashes);
    }

    @Test
    public void downloadOfAPaidStoryWithoutPurchaseOpensThePaywall() {
        // Story 3 is paid; without a purchase its download opens the paywall for preset 301.
        openStory(3);
        page().findViewById(R.id.btn_download).performClick();
        idleUntil(() -> shown(mActivity) instanceof BaseVipFragment);
        assertEquals(301, shown(mActivity).requireArguments().getInt("args-preset-id"));
    }

    @Test
    public void downloadOfAPaidStoryWithAPurchaseSavesItsFile() {
        TestPurchases.hold("welledor.lightpresets.1month9.99");
        shadowOf(App.self()).grantPermissions(STORAGE);
        openStory(3);
        idleUntil(() -> true);
        page().findViewById(R.id.btn_download).performClick();

        idleUntil(() -> App.self().getFileManager().getFile("preset_301.xmp") != null);
        // With the purchase held the download goes ahead and no paywall is shown.
        assertFalse(shown(mActivity) instanceof BaseVipFragment);
    }
}
