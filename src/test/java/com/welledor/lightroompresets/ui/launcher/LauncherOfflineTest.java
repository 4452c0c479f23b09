/*
 * Starts the launcher with the REST base URL pointed at a loopback port that was bound and
 * released at once, so no server answers there. The launcher's view model is taken from the shown
 * fragment before the activity resumes, so its error stream is watched from the first load on.
 * With the feed stored and onboarding done, the start still reaches the main paywall but reports
 * an error. With nothing stored, the start stays on LauncherFragment.
 */
package com.welledor.lightroompresets.ui.launcher;

import androidx.lifecycle.ViewModelProvider;

import com.annimon.stream.Optional;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.db.GeneralDaoTest;
import com.welledor.lightroompresets.presentation.launcher.LauncherViewModelImpl;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;
import com.welledor.lightroompresets.ui.vip.MainVipFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import io.reactivex.observers.TestObserver;

import static org.junit.Assert.assertTrue;

/** Starts with the REST base URL on a closed loopback port: every call of the app fails. */
public class LauncherOfflineTest extends AppTestBase {

    @BeforeClass
    public static void goOffline() throws IOException {
        // Port 0 asks the system for any free port. try-with-resources closes the socket before
        // the tests run, so the port is left unbound.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            System.setProperty("lightroompresets.api.url", "http://127.0.0.1:" + socket.getLocalPort() + "/");
        }
    }

    @AfterClass
    public static void goOnline() {
        // The system property is shared by the whole process, so the running server's URL is
        // restored for the classes that run later.
        System.setProperty("lightroompresets.api.url", sServer.getBaseUrl());
    }

    private AppNavigationActivity mActivity;
    private LauncherViewModelImpl mViewModel;

    /** Starts the activity, taking hold of the launcher's view model before it loads. */
    private TestObserver<Optional<Throwable>> launchWatchingErrors() {
        // Only create and start run here. postCreate, resume and visible follow once the error
        // observer is attached.
        ActivityController<AppNavigationActivity> controller = Robolectric.buildActivity(AppNavigationActivity.class).create().start();
        mActivity = controller.get();
        // With the shown fragment as the owner, this returns the instance already kept for that
        // fragment, if there is one.
        mViewModel = new ViewModelProvider(shown(mActivity)).get(LauncherViewModelImpl.class);
        TestObserver<Optional<Throwable>> errors = mViewModel.getErrorState().test();
        controller.postCreate(null).resume().visible();
        return errors;
    }

    private static boolean lastIsError(TestObserver<Optional<Throwable>> errors) {
        // Looks only at the newest value; an empty Optional means no error. The call throws if
        // nothing has been emitted yet, because the index would be -1.
        return errors.values().get(errors.valueCount() - 1).isPresent();
    }

    @Test
    public void offlineStartWithStoredDataReachesThePaywall() throws IOException {
        // The feed is written into Room first, so the launcher has stored data to fall back on.
        GeneralDaoTest.storeFeed().close();
        App.self().getCurrentUser().completeOnBoarding();
        TestObserver<Optional<Throwable>> errors = launchWatchingErrors();
        idleUntil(() -> shown(mActivity) instanceof MainVipFragment);
        assertTrue(lastIsError(errors));
    }

    @Test
    public void offlineStartWithNothingStoredStaysOnTheLauncher() throws InterruptedException {
        TestObserver<Optional<Throwable>> errors = launchWatchingErrors();
        // Waits until an error is the latest value and loading has stopped. blockingFirst reads
        // the current value of the loading flag.
        idleUntil(() -> lastIsError(errors) && !mViewModel.getLoadingState().blockingFirst());
        // the result follows the loading flag at once: give a route the time to be posted
        Thread.sleep(100);
        // Runs whatever was posted during the sleep before the shown fragment is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(shown(mActivity) instanceof LauncherFragment);
    }
}
