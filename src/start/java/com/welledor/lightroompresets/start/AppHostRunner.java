package com.welledor.lightroompresets.start;

import android.content.ContentResolver;
import android.provider.Settings;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.AndroidSandbox;
import org.robolectric.internal.bytecode.Sandbox;

import java.lang.reflect.Method;

/**
 * Robolectric as this app's host, used by the start and the tests. Like Android, it creates the
 * content providers of the manifest before Application.onCreate (Robolectric 4.18.1 leaves that
 * off by default), so the Facebook SDK's init provider runs before App builds its trackers; and,
 * like a device, it has an ANDROID_ID, which App sends as the device token header.
 */
public class AppHostRunner extends RobolectricTestRunner {

    public static final String DEVICE_ID = "0a1b2c3d4e5f6789";

    public AppHostRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
        Object environment = ((AndroidSandbox) sandbox).getTestEnvironment();
        environment.getClass().getMethod("setInstallContentProviders", boolean.class).invoke(environment, true);
        sandbox.bootstrappedClass(Settings.Secure.class)
                .getMethod("putString", sandbox.bootstrappedClass(ContentResolver.class), String.class, String.class)
                .invoke(null, null, Settings.Secure.ANDROID_ID, DEVICE_ID);
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }
}
