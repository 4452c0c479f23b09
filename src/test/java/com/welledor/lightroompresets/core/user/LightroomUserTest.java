/*
 * Checks LightroomUser over the app's real object storage, with events captured by dynamic-proxy
 * EventsTracker recorders wrapped in LightroomEventsTracker. All recorders append to one shared
 * list, so a test can compare the exact order of calls across one or several trackers. Building a
 * second LightroomUser over the same storage acts as an app restart: first-time state has to come
 * from storage, not from the earlier object. The last test follows the AB parameters and the
 * remote id into the identify records Amplitude stores locally.
 */
package com.welledor.lightroompresets.core.user;

import com.amplitude.api.Amplitude;
import com.amplitude.api.AmplitudeClient;
import com.google.gson.Gson;
import com.welledor.lightroompresets.AppTestBase;
import com.welledor.lightroompresets.core.App;
import com.welledor.lightroompresets.core.events.EventsTracker;
import com.welledor.lightroompresets.core.events.LightroomEventsTracker;
import com.welledor.lightroompresets.core.rest.entities.config.AbTestParamsJson;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class LightroomUserTest extends AppTestBase {

    /**
     * Shared by every recorder in a test. JUnit creates a new test instance for each test method,
     * so the list starts empty each time.
     */
    private final List<String> mEvents = new ArrayList<>();

    /** An EventsTracker that records each call as "tag:method[args]". */
    private EventsTracker recorder(String tag) {
        return (EventsTracker) Proxy.newProxyInstance(EventsTracker.class.getClassLoader(),
                new Class<?>[]{EventsTracker.class}, (proxy, method, args) -> {
                    // Arrays.toString renders the arguments as "[a, b]". A call without arguments
                    // gives null args and is recorded by its method name alone.
                    mEvents.add(tag + ":" + method.getName() + (args == null ? "" : Arrays.toString(args)));
                    // The proxy always answers null, so this recorder suits only methods that
                    // return void or an object.
                    return null;
                });
    }

    private LightroomUser userOverAppStorage() {
        // Each call builds a new user over the same App storage, as a restart would.
        return new LightroomUser(App.self().getObjectsStorage(), new LightroomEventsTracker(recorder("t")));
    }

    @Test
    public void firstOrRepeatEventsKeepCountingAcrossRestart() {
        long before = System.currentTimeMillis();
        LightroomUser user = userOverAppStorage();
        // On the first run, openApp and openVip emit the first-time events and store the
        // first-open time.
        user.openApp();
        user.openVip("app_open");
        long firstOpenTime = user.getFirstOpenTime();
        assertTrue(firstOpenTime >= before && firstOpenTime <= System.currentTimeMillis());

        LightroomUser restarted = userOverAppStorage();
        // After the restart the same calls emit the repeat events. openOffer still counts as a
        // first open, since no offer was opened before.
        restarted.openApp();
        restarted.openVip("category");
        restarted.openOffer("offer");
        assertEquals(Arrays.asList("t:trackFirstOpen", "t:trackFirstVipOpen[app_open]",
                "t:trackOpen", "t:trackVipOpen[category]", "t:trackFirstOfferOpen[offer]"), mEvents);
        // The first-open time read back after the restart equals the one stored on the first run.
        assertEquals(firstOpenTime, restarted.getFirstOpenTime());
    }

    @Test
    public void purchaseReachesEveryTrackerInOrderWithAllEightValues() {
        // One LightroomEventsTracker over two recorders: each recorder gets the same purchase
        // call, tracker 1 before tracker 2, with all eight values in order.
        new LightroomUser(App.self().getObjectsStorage(), new LightroomEventsTracker(recorder("1"), recorder("2")))
                .purchase("sku.week", 4.99, "USD", 1, "main", "portraits", 7, "http://127.0.0.1/p7");
        String values = "trackPurchase[sku.week, 4.99, USD, 1, main, portraits, 7, http://127.0.0.1/p7]";
        assertEquals(Arrays.asList("1:" + values, "2:" + values), mEvents);
    }

    @Test
    public void abParametersStoredFromSettingsBecomeAmplitudeUserProperties() throws Exception {
        // The two settings go through separate users. The identify record that carries both the id
        // and the AB values can only exist if one user read the other's value from storage.
        userOverAppStorage().setUserAbProperties(
                new Gson().fromJson("{\"name\":\"vip_screen\",\"group\":\"b\"}", AbTestParamsJson.class));
        userOverAppStorage().setRemoteUserId(4242);

        // Amplitude keeps each identify call in its own database until it uploads.
        Field dbHelper = AmplitudeClient.class.getDeclaredField("dbHelper");
        dbHelper.setAccessible(true);
        Object db = dbHelper.get(Amplitude.getInstance());
        Method identifys = db.getClass().getDeclaredMethod("getIdentifys", long.class, long.class);
        identifys.setAccessible(true);
        // Polls, idling the main looper, until some stored identify has user_id "4242" and both AB
        // values under $set. idleUntil fails the test after ten seconds.
        idleUntil(() -> {
            try {
                for (Object identify : (List<?>) identifys.invoke(db, -1L, -1L)) {
                    JSONObject json = (JSONObject) identify;
                    // optJSONObject gives null when there is no $set, which the check below
                    // handles. getJSONObject throws if user_properties is missing, and that
                    // exception ends the wait through the rethrow.
                    JSONObject set = json.getJSONObject("user_properties").optJSONObject("$set");
                    if ("4242".equals(json.optString("user_id")) && set != null
                            && "vip_screen".equals(set.optString("ab_test_name")) && "b".equals(set.optString("ab_test_group"))) {
                        return true;
                    }
                }
                return false;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }
}
