/*
 * Reports purchases to Firebase Analytics as one event named by PURCHASE_CLIENT, through the
 * FirebaseAnalytics instance obtained from the application in the constructor. No purchase details
 * are attached, and every other method has an empty body.
 */
package com.welledor.lightroompresets.core.events;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseEventsTracker implements EventsTracker {

    /**
     * Obtained once with getInstance and kept for trackPurchase.
     */
    private FirebaseAnalytics mFirebaseAnalytics;

    public FirebaseEventsTracker(Application application) {
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    @Override
    public void trackPurchase(String identifier, double price, String currency, int trialDays, String source, String categoryId, Integer presetId, String presetUrl) {
        // The null bundle means the event has no parameters, so identifier, price, currency,
        // trialDays, source, categoryId, presetId and presetUrl are all dropped. Two purchases of
        // different items therefore log identical events.
        mFirebaseAnalytics.logEvent(PURCHASE_CLIENT, null);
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
