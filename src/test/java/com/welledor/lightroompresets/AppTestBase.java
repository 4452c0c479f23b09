package com.welledor.lightroompresets;

import androidx.fragment.app.Fragment;

import com.amplitude.api.Amplitude;
import com.welledor.lightroompresets.start.AppHostRunner;
import com.welledor.lightroompresets.stubs.server.StubRestServer;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;

/**
 * Runs a test the way the app runs here: the REST stand-in on 127.0.0.1, App created from the
 * manifest by the host runner, Amplitude kept offline.
 */
@RunWith(AppHostRunner.class)
public abstract class AppTestBase {

    protected static StubRestServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StubRestServer.start();
        System.setProperty("lightroompresets.api.url", sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Before
    public void keepAnalyticsOffline() {
        Amplitude.getInstance().setOffline(true);
    }

    /** Idles the main looper until the condition holds, failing after ten seconds. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("condition not reached in time", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    protected static AppNavigationActivity launch() {
        return Robolectric.buildActivity(AppNavigationActivity.class).setup().get();
    }

    protected static Fragment shown(AppNavigationActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
