/*
 * Forwards purchases to AppsFlyer. The constructor initializes the AppsFlyer singleton with the
 * dev key and a conversion listener, then starts tracking. trackPurchase then logs one af_purchase
 * event using the stored application context. Every other EventsTracker method has an empty body,
 * so those events are not sent to AppsFlyer.
 */
package com.welledor.lightroompresets.core.events;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;

import java.util.HashMap;
import java.util.Map;

public class AppsflyerEventsTracker implements EventsTracker {
    private static final String AF_DEV_KEY = "YOUR_APPSFLYER_DEV_KEY";
    /**
     * Registered with AppsFlyer through init. Its four callbacks have empty bodies, so this class
     * does not act on conversion or attribution results.
     */
    private static final AppsFlyerConversionListener AfConversionDataListener = new AppsFlyerConversionListener() {
        @Override
        public void onConversionDataSuccess(Map<String, Object> map) {

        }

        @Override
        public void onConversionDataFail(String s) {

        }

        @Override
        public void onAppOpenAttribution(Map<String, String> map) {

        }

        @Override
        public void onAttributionFailure(String s) {

        }
    };
    /**
     * Holds the Application given to the constructor, which trackPurchase passes to trackEvent.
     * Being the application context, it is not tied to any activity's lifetime.
     */
    private Context mContext;

    /**
     * init runs before startTracking, so the key and listener are set on the shared instance
     * before tracking begins.
     */
    public AppsflyerEventsTracker(Application application) {
        mContext = application;
        AppsFlyerLib.getInstance().init(AF_DEV_KEY, AfConversionDataListener, application);
        AppsFlyerLib.getInstance().startTracking(application);
    }

    @Override
    public void trackPurchase(String identifier, double price, String currency, int trialDays, String source, String categoryId, Integer presetId, String presetUrl) {
        // Only the id and the price entry are sent. currency, trialDays, source, categoryId,
        // presetId and presetUrl are not forwarded to AppsFlyer.
        Map<String, Object> eventValue = new HashMap<String, Object>();
        // String.valueOf turns 4.99 into "4.99" and 10 into "10.0", so AppsFlyer receives the
        // price as text, not as a number.
        eventValue.put("price", String.valueOf(price)); // price string
        // A null identifier is stored as a null map value, which HashMap accepts.
        eventValue.put("id", identifier);
        // The event name comes from AF_PURCHASE in EventsTracker, so renaming that constant
        // renames the event AppsFlyer records.
        AppsFlyerLib.getInstance().trackEvent(mContext, AF_PURCHASE, eventValue);
    }

    @Override
    public void logRateDialogOpen() {

    }

    @Override
    public void logRateResult(boolean success) {

    }

    @Override
    public void trackOpen() {

    }

    @Override
    public void trackFirstOpen() {

    }

    @Override
    public void trackVipOpen(String source) {

    }

    @Override
    public void trackDashboardOpen() {

    }

    @Override
    public void trackFirstDashboardOpen() {

    }

    @Override
    public void trackFirstVipOpen(String source) {

    }

    @Override
    public void trackFirstOfferOpen(String source) {

    }

    @Override
    public void trackOfferOpen(String source) {

    }

    @Override
    public void trackFirstVipBtnClick() {

    }

    @Override
    public void trackVipBtnClick() {

    }

    @Override
    public void trackFirstOfferBtnClick() {

    }

    @Override
    public void trackOfferBtnClick() {

    }

    @Override
    public void trackVipClose() {

    }

    @Override
    public void trackOfferClose() {

    }

    @Override
    public void trackOnBoardingStart() {

    }

    @Override
    public void trackOnBoardingComplete() {

    }

    @Override
    public void trackStep1Open() {

    }

    @Override
    public void trackStep1NextBtnTap() {

    }

    @Override
    public void trackStep2Open() {

    }

    @Override
    public void trackStep2NextBtnTap() {

    }

    @Override
    public void trackStep3Open() {

    }

    @Override
    public void trackStep3NextBtnTap() {

    }

    @Override
    public void trackStep4Open() {

    }

    @Override
    public void trackStep4NextBtnTap() {

    }

    @Override
    public void trackPresetDownload(Integer presetId, String presetUrl, String categoryId) {

    }

    @Override
    public void trackCategoryClick(String categoryId) {

    }

    @Override
    public void trackReviewRequest() {

    }
}
