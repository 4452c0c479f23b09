package com.welledor.lightroompresets.core.events;

import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.core.App;

import org.junit.Test;

import java.lang.reflect.Method;

public class AppEventsTrackerTest extends AppTestBase {

    /** App's own set (AppsFlyer, Amplitude, Facebook, Firebase) takes every event without throwing. */
    @Test
    public void appTrackersTakeEveryEvent() throws Exception {
        EventsTracker tracker = App.self().getEventsTracker();
        for (Method method : EventsTracker.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                // Every string is a real ISO currency code, as trackPurchase's currency must be.
                args[i] = types[i] == String.class ? "USD" : types[i] == double.class ? 4.99
                        : types[i] == boolean.class ? true : 1;
            }
            method.invoke(tracker, args);
        }
    }
}
