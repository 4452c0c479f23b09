/*
 * Stores per-user flags, counters and A/B test parameters in ObjectsStorage under fixed string
 * keys, and forwards user actions to EventsTracker. Several actions (app open, dashboard, VIP and
 * offer screens, subscribe taps) read a stored counter, send a "first" event when it is zero and a
 * regular event otherwise, then write back the incremented count. The A/B parameters only reach
 * Amplitude through setRemoteUserId, which reads them back from storage, so setUserAbProperties
 * has to run first for them to be included. Read methods fall back to fixed defaults when a key
 * has never been written.
 */
package com.welledor.lightroompresets.core.user;

import com.amplitude.api.Amplitude;
import com.annimon.stream.Optional;
import com.welledor.lightroompresets.core.events.EventsTracker;
import com.welledor.lightroompresets.core.rest.entities.config.AbTestParamsJson;
import com.welledor.lightroompresets.core.storage.ObjectsStorage;

import org.json.JSONException;
import org.json.JSONObject;

public class LightroomUser implements User {

    /**
     * All keys share one ObjectsStorage, so renaming a string strands any value already saved
     * under the old key, and reads fall back to their defaults.
     */
    private static final String PrefsKey_RemoteUserId = "user-remote-id";
    private static final String PrefsKey_FirstOpenTime = "user-first-open-time";
    private static final String PrefsKey_UserAppOpensCount = "user-app-opens-count";
    private static final String PrefsKey_UserAppRated = "app-rated";
    private static final String PrefsKey_UserCompleteTutorial = "user-complete-tutorial";
    private static final String PrefsKey_UserCompleteOnBoarding = "user-complete-on-boarding";

    /**
     * Each of these keys holds an int counter that is read by getEventCount and written by
     * setEventCount.
     */
    private static final String PrefsKey_UserVipOpensCount = "user-vip-opens-count";
    private static final String PrefsKey_UserOfferOpensCount = "user-offer-opens-count";
    private static final String PrefsKey_UserDashboardOpensCount = "user-dashboard-opens-count";
    private static final String PrefsKey_UserVipSubscribeBtnTapsCount = "user-vip-subscribe-btn-taps-count";
    private static final String PrefsKey_UserOfferSubscribeBtnTapsCount = "user-offer-subscribe-btn-taps-count";

    /**
     * Holds the AbTestParamsJson object written by setUserAbProperties and read back by
     * userAbPropertiesJson.
     */
    private static final String PrefsKey_UserPurchaseAb = "user-purchase-ab";

    private ObjectsStorage mObjectsStorage;
    private EventsTracker mEventsTracker;

    public LightroomUser(ObjectsStorage objectsStorage, EventsTracker eventsTracker) {
        this.mObjectsStorage = objectsStorage;
        this.mEventsTracker = eventsTracker;
    }

    @Override
    public void setRemoteUserId(int id) {
        mObjectsStorage.write(PrefsKey_RemoteUserId, id);
        Amplitude.getInstance().setUserId(String.valueOf(id));
        Amplitude.getInstance().setUserProperties(userAbPropertiesJson());
    }

    @Override
    public long getFirstOpenTime() {
        return mObjectsStorage.read(PrefsKey_FirstOpenTime, Long.class)
                .orElse(-1L);
    }

    @Override
    public boolean isCompleteOnBoarding() {
        return mObjectsStorage.read(PrefsKey_UserCompleteOnBoarding, Boolean.class)
                .orElse(false);
    }

    @Override
    public boolean isCompleteTutorial() {
        return mObjectsStorage.read(PrefsKey_UserCompleteTutorial, Boolean.class)
                .orElse(false);
    }

    @Override
    public void completeTutorial() {
        mObjectsStorage.write(PrefsKey_UserCompleteTutorial, true);
    }

    @Override
    public void completeOnBoarding() {
        mObjectsStorage.write(PrefsKey_UserCompleteOnBoarding, true);
    }

    @Override
    public void openApp() {
        int count = getEventCount(PrefsKey_UserAppOpensCount);
        if (count == 0) {
            setFirstOpenTime(System.currentTimeMillis());
            mEventsTracker.trackFirstOpen();
        } else {
            mEventsTracker.trackOpen();
        }
        count++;
        setEventCount(PrefsKey_UserAppOpensCount, count);
    }

    @Override
    public boolean isAppRated() {
        return mObjectsStorage.read(PrefsKey_UserAppRated, Boolean.class)
                .orElse(false);
    }

    @Override
    public void markAsRated() {
        mObjectsStorage.write(PrefsKey_UserAppRated, true);
    }

    @Override
    public void logRateResult(boolean success) {
        mEventsTracker.logRateResult(success);
    }

    @Override
    public void logRateDialogOpen() {
        mEventsTracker.logRateDialogOpen();
    }


    @Override
    public void startOnBoarding() {
        mEventsTracker.trackOnBoardingStart();
    }

    @Override
    public void openOnBoardingStep1() {
        mEventsTracker.trackStep1Open();
    }

    @Override
    public void tapOnNextBtnStep1() {
        mEventsTracker.trackStep1NextBtnTap();
    }

    @Override
    public void openOnBoardingStep2() {
        mEventsTracker.trackStep2Open();
    }

    @Override
    public void tapOnNextBtnStep2() {
        mEventsTracker.trackStep2NextBtnTap();
    }

    @Override
    public void openOnBoardingStep3() {
        mEventsTracker.trackStep3Open();
    }

    @Override
    public void tapOnNextBtnStep3() {
        mEventsTracker.trackStep3NextBtnTap();
    }

    @Override
    public void openOnBoardingStep4() {
        mEventsTracker.trackStep4Open();
    }

    @Override
    public void tapOnNextBtnStep4() {
        mEventsTracker.trackStep4NextBtnTap();
    }

    @Override
    public void downloadPreset(Integer presetId, String presetUrl, String categoryId) {
        mEventsTracker.trackPresetDownload(presetId, presetUrl, categoryId);
    }

    @Override
    public void tapOnCategory(String categoryId) {
        mEventsTracker.trackCategoryClick(categoryId);
    }

    @Override
    public void reviewApp() {
        mEventsTracker.trackReviewRequest();
    }

    @Override
    public void purchase(String productId, double price, String currency, int trialDays, String source, String categoryId, Integer presetId, String presetUrl) {
        mEventsTracker.trackPurchase(productId, price, currency, trialDays, source, categoryId, presetId, presetUrl);
    }

    @Override
    public void openDashboard() {
        int count = getEventCount(PrefsKey_UserDashboardOpensCount);
        if (count == 0) {
            mEventsTracker.trackFirstDashboardOpen();
        } else {
            mEventsTracker.trackDashboardOpen();
        }
        count++;
        setEventCount(PrefsKey_UserDashboardOpensCount, count);
    }

    @Override
    public void openVip(String title) {
        int count = getEventCount(PrefsKey_UserVipOpensCount);
        if (count == 0) {
            mEventsTracker.trackFirstVipOpen(title);
        } else {
            mEventsTracker.trackVipOpen(title);
        }
        count++;
        setEventCount(PrefsKey_UserVipOpensCount, count);
    }

    @Override
    public void openOffer(String title) {
        int count = getEventCount(PrefsKey_UserOfferOpensCount);
        if (count == 0) {
            mEventsTracker.trackFirstOfferOpen(title);
        } else {
            mEventsTracker.trackOfferOpen(title);
        }
        count++;
        setEventCount(PrefsKey_UserOfferOpensCount, count);
    }

    @Override
    public void tapOnVipSubscribeBtn() {
        int count = getEventCount(PrefsKey_UserVipSubscribeBtnTapsCount);
        if (count == 0) {
            mEventsTracker.trackFirstVipBtnClick();
        } else {
            mEventsTracker.trackVipBtnClick();
        }
        count++;
        setEventCount(PrefsKey_UserVipSubscribeBtnTapsCount, count);
    }

    @Override
    public void tapOnOfferSubscribeBtn() {
        int count = getEventCount(PrefsKey_UserOfferSubscribeBtnTapsCount);
        if (count == 0) {
            mEventsTracker.trackFirstOfferBtnClick();
        } else {
            mEventsTracker.trackOfferBtnClick();
        }
        count++;
        setEventCount(PrefsKey_UserOfferSubscribeBtnTapsCount, count);
    }

    @Override
    public void closeVip() {
        mEventsTracker.trackVipClose();
    }

    @Override
    public void closeOffer() {
        mEventsTracker.trackOfferClose();
    }

    /**
     * Called only from openApp, when the open counter is still 0, so the first-open time is
     * written once.
     */
    private void setFirstOpenTime(long firstOpenTime) {
        mObjectsStorage.write(PrefsKey_FirstOpenTime, firstOpenTime);
    }

    //count how many times this event was captured for user
    private int getEventCount(String key) {
        // A key that was never written reads as 0, which the callers treat as "never happened".
        return mObjectsStorage.read(key, Integer.class)
                .orElse(0);
    }

    //count how many times this event was captured for user
    private void setEventCount(String key, int value) {
        mObjectsStorage.write(key, value);
    }

    @Override
    public void setUserAbProperties(AbTestParamsJson ab) {
        mObjectsStorage.write(PrefsKey_UserPurchaseAb, ab);
    }

    /**
     * Builds {"ab_test_name": name, "ab_test_group": group} from the stored A/B parameters, or an
     * empty object if none are stored. A JSONException is printed and whatever was already put
     * into the object is returned.
     */
    private JSONObject userAbPropertiesJson() {
        JSONObject props = new JSONObject();
        try {
            Optional<AbTestParamsJson> abOptional = mObjectsStorage.read(PrefsKey_UserPurchaseAb, AbTestParamsJson.class);
            if (abOptional.isPresent()) {
                props.put("ab_test_name", abOptional.get().getMName());
                props.put("ab_test_group", abOptional.get().getMGroup());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return props;
    }
}
