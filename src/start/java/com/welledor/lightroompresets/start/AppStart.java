package com.welledor.lightroompresets.start;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.amplitude.api.Amplitude;
import com.welledor.lightroompresets.R;
import com.welledor.lightroompresets.stubs.server.StubRestServer;
import com.welledor.lightroompresets.ui.launcher.LauncherFragment;
import com.welledor.lightroompresets.ui.navigation.AppNavigationActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/**
 * The start of the app on this machine, where Robolectric is its host: `mvn -q -Pstart test`.
 * Starts the REST stand-in on 127.0.0.1, points the app's base URL at it, launches
 * AppNavigationActivity, waits until the launcher has routed and prints the screen shown and its
 * visible texts. Not a test: the default test run does not include it.
 */
@RunWith(AppHostRunner.class)
public class AppStart {

    private static StubRestServer sServer;

    @BeforeClass
    public static void startServer() throws Exception {
        sServer = StubRestServer.start();
        System.setProperty("lightroompresets.api.url", sServer.getBaseUrl());
    }

    @AfterClass
    public static void stopServer() {
        sServer.stop();
    }

    @Test
    public void start() throws Exception {
        // App is created by now: keep Amplitude from uploading anywhere.
        Amplitude.getInstance().setOffline(true);
        AppNavigationActivity activity = Robolectric.buildActivity(AppNavigationActivity.class).setup().get();

        Fragment shown = null;
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            shown = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (shown != null && !(shown instanceof LauncherFragment)) break;
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();

        System.out.println("Screen shown: " + (shown == null ? "none" : shown.getClass().getSimpleName()));
        if (shown != null && shown.getView() != null) printTexts(shown.getView());
    }

    private static void printTexts(View view) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
