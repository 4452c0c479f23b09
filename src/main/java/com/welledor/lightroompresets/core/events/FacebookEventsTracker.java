/*
 * Reports purchases to Facebook through an AppEventsLogger created from the application in the
 * constructor. trackPurchase logs a purchase amount in the given currency and then a second, fixed
 * event. Every other method has an empty body.
 */
package com.welledor.lightroompresets.core.events;

import android.app.Application;

import com.facebook.appevents.AppEventsLogger;

import java.math.BigDecimal;
import java.util.Currency;

public class FacebookEventsTracker implements EventsTracker {

    /**
     * Created once per tracker and reused by both calls in trackPurchase.
     */
    private AppEventsLogger mFacebookEventsLogger;

    public FacebookEventsTracker(Application application) {
        mFacebookEventsLogger = AppEventsLogger.newLogger(application);
    }

    @Override
    public void trackPurchase(String identifier, double price, String currency, int trialDays, String source, String categoryId, Integer presetId, String presetUrl) {
        // The amount is 0 whenever trialDays is positive, otherwise price. For example, 3 trial
        // days with price 4.99 log 0, and 0 trial days log 4.99. new BigDecimal(double) keeps the
        // exact binary value of price. Currency.getInstance throws for null or for a code that is
        // not ISO 4217.
        mFacebookEventsLogger.logPurchase(
                new BigDecimal(trialDays > 0 ? 0 :  price),
                Currency.getInstance(currency)
        );

        // Logged right after logPurchase with value 0 and no parameters, whatever the price. If
        // Currency.getInstance throws, the exception leaves the method before either event is
        // logged and passes to the caller.
        mFacebookEventsLogger.logEvent(
                "fb_mobile_add_to_wishlist",
                0,
                null
        );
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
