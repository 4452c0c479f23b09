package com.welledor.lightroompresets;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.android.billingclient.api.TestPurchases;
import com.welledor.lightroompresets.start.AppHostRunner;
import com.welledor.lightroompresets.stubs.server.StubRestServer;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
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

    /**
     * The lifecycle library keeps the Application of its first use in a static factory, which
     * then builds every later test's view models over that earlier App.
     */
    @Before
    public void forgetEarlierApp() throws Exception {
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** FileProvider keeps the folders of its first use in a static cache: earlier tests' folders. */
    @Before
    public void forgetEarlierFileProviderPaths() throws Exception {
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** A purchase a test held must not reach the next test: the stand-in's store is static. */
    @After
    public void dropPurchases() {
        TestPurchases.clear();
    }

    /** The events in Amplitude's own store: it keeps them in its database while offline. */
    protected static List<JSONObject> storedEvents() {
        try {
            Field dbHelper = AmplitudeClient.class.getDeclaredField("dbHelper");
            dbHelper.setAccessible(true);
            Object db = dbHelper.get(Amplitude.getInstance());
            Method getEvents = db.getClass().getDeclaredMethod("getEvents", long.class, long.class);
            getEvents.setAccessible(true);
            List<JSONObject> result = new ArrayList<>();
            for (Object event : (List<?>) getEvents.invoke(db, -1L, -1L)) result.add((JSONObject) event);
            return result;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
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
