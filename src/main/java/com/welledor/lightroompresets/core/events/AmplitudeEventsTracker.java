/*
 * Sends app analytics to Amplitude: each EventsTracker method logs one event on the shared
 * Amplitude instance under an event-name constant from EventsTracker. Methods that carry data wrap
 * their arguments in a small private form class. Gson turns that form into JSON, and toJsonObject
 * parses the JSON back into the JSONObject that logEvent takes as event properties. The
 * constructor initializes the Amplitude instance, so it must run before any track or log method.
 */
package com.welledor.lightroompresets.core.events;

import android.app.Application;

import com.amplitude.api.Amplitude;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

import lombok.RequiredArgsConstructor;

public class AmplitudeEventsTracker implements EventsTracker {
    private final static String API_KEY = "YOUR_AMPLITUDE_API_KEY";
    /**
     * Built once in the constructor with default settings and reused by toJsonObject. With these
     * defaults Gson leaves out null fields, so a form whose fields are all null becomes an empty
     * JSON object.
     */
    private Gson mGson;

    /**
     * Initialization and foreground tracking are chained on the same default instance, and every
     * later Amplitude.getInstance() call in this class returns that instance.
     */
    public AmplitudeEventsTracker(Application application) {
        Amplitude.getInstance()
                .initialize(application, API_KEY)
                .enableForegroundTracking(application);
        mGson = new GsonBuilder().create();
    }

    @Override
    public void trackOpen() {
        Amplitude.getInstance().logEvent(OPEN);
    }

    @Override
    public void trackFirstOpen() {
        Amplitude.getInstance().logEvent(FIRST_OPEN);
    }

    @Override
    public void trackPurchase(String identifier, double price, String currency, int trialDays, String source, String categoryId, Integer presetId, String presetUrl) {
        // One purchase produces two Amplitude events, sent in this order. The first carries
        // currency, identifier and price; the second carries source, category and preset.
        // trialDays is not sent.
        Amplitude.getInstance().logEvent(PURCHASE, toJsonObject(new PurchaseForm(currency, identifier, price)));
        // This form is built and logged only after the PURCHASE event, so a failure while
        // serializing it leaves PURCHASE already sent. A null presetId or presetUrl is left out of
        // the JSON instead of being sent as null.
        Amplitude.getInstance().logEvent(PURCHASE_ANALYTICS, toJsonObject(new PurchaseAnalyticsForm(source, categoryId, presetId, presetUrl)));
    }

    @Override
    public void trackVipOpen(String source) {
        // source "settings" gives {"source":"settings"}, while a null source logs the event with
        // empty properties.
        Amplitude.getInstance().logEvent(VIP_OPEN, toJsonObject(new SourceForm(source)));
    }

    @Override
    public void trackDashboardOpen() {
        Amplitude.getInstance().logEvent(DASHBOARD_OPEN);
    }

    @Override
    public void trackFirstDashboardOpen() {
        Amplitude.getInstance().logEvent(FIRST_DASHBOARD_OPEN);
    }

    @Override
    public void trackFirstVipOpen(String source) {
        Amplitude.getInstance().logEvent(FIRST_VIP_OPEN, toJsonObject(new SourceForm(source)));
    }

    @Override
    public void trackFirstOfferOpen(String source) {
        Amplitude.getInstance().logEvent(FIRST_OFFER_OPEN, toJsonObject(new SourceForm(source)));
    }

    @Override
    public void trackOfferOpen(String source) {
        Amplitude.getInstance().logEvent(OFFER_OPEN, toJsonObject(new SourceForm(source)));
    }

    @Override
    public void trackFirstVipBtnClick() {
        Amplitude.getInstance().logEvent(FIRST_VIP_BTN_CLICK);
    }

    @Override
    public void trackVipBtnClick() {
        Amplitude.getInstance().logEvent(VIP_BTN_CLICK);
    }

    @Override
    public void trackFirstOfferBtnClick() {
        Amplitude.getInstance().logEvent(FIRST_OFFER_BTN_CLICK);
    }

    @Override
    public void trackOfferBtnClick() {
        Amplitude.getInstance().logEvent(OFFER_BTN_CLICK);
    }

    @Override
    public void trackVipClose() {
        Amplitude.getInstance().logEvent(VIP_CLOSE);
    }

    @Override
    public void trackOfferClose() {
        Amplitude.getInstance().logEvent(OFFER_CLOSE);
    }

    @Override
    public void trackOnBoardingStart() {
        Amplitude.getInstance().logEvent(ONBOARDING_START);
    }

    @Override
    public void trackOnBoardingComplete() {
        Amplitude.getInstance().logEvent(ONBOARDING_COMPLETE);
    }

    @Override
    public void trackStep1Open() {
        Amplitude.getInstance().logEvent(STEP_1_OPEN);
    }

    @Override
    public void trackStep1NextBtnTap() {
        Amplitude.getInstance().logEvent(STEP_1_NEXT_BTN_TAP);
    }

    @Override
    public void trackStep2Open() {
        Amplitude.getInstance().logEvent(STEP_2_OPEN);
    }

    @Override
    public void trackStep2NextBtnTap() {
        Amplitude.getInstance().logEvent(STEP_2_NEXT_BTN_TAP);
    }

    @Override
    public void trackStep3Open() {
        Amplitude.getInstance().logEvent(STEP_3_OPEN);
    }

    @Override
    public void trackStep3NextBtnTap() {
        Amplitude.getInstance().logEvent(STEP_3_NEXT_BTN_TAP);
    }

    @Override
    public void trackStep4Open() {
        Amplitude.getInstance().logEvent(STEP_4_OPEN);
    }

    @Override
    public void trackStep4NextBtnTap() {
        Amplitude.getInstance().logEvent(STEP_4_NEXT_BTN_TAP);
    }

    @Override
    public void trackPresetDownload(Integer presetId, String presetUrl, String categoryId) {
        // DownloadForm takes its arguments in field order. For example, 12, "u", "c" give
        // {"preset_id":12,"preset_url":"u","category_id":"c"}.
        Amplitude.getInstance().logEvent(PRESET_DOWNLOAD,
                toJsonObject(new DownloadForm(presetId, presetUrl, categoryId)));
    }

    @Override
    public void trackCategoryClick(String categoryId) {
        Amplitude.getInstance().logEvent(CATEGORY_CLICK, toJsonObject(new CategoryIdForm(categoryId)));
    }

    @Override
    public void trackReviewRequest() {
        Amplitude.getInstance().logEvent(REVIEW_REQUEST);
    }

    @Override
    public void logRateDialogOpen() {
        Amplitude.getInstance().logEvent(RATE_DIALOG_OPEN);
    }

    @Override
    public void logRateResult(boolean success) {
        // A single boolean needs no form, so the object is built by hand. put declares the checked
        // JSONException; if it were thrown, the event would not be logged and only a stack trace
        // would be printed.
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("success", success);
            Amplitude.getInstance().logEvent(RATE_DIALOG_RESULT, jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private JSONObject toJsonObject(Object object) {
        try {
            return new JSONObject(mGson.toJson(object));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Lombok generates a constructor whose parameters follow the field declaration order
     * (currency, identifier, price), which is why trackPurchase passes currency first. Reordering
     * these fields changes which argument lands under which key.
     */
    @RequiredArgsConstructor
    private static class PurchaseForm {
        @SerializedName("currency")
        private final String mCurrency;
        @SerializedName("identifier")
        private final String mIdentifier;
        /**
         * price is a primitive, so Gson always writes it, even as 0.0.
         */
        @SerializedName("price")
        private final double mPrice;
    }

    @RequiredArgsConstructor
    private static class SourceForm {
        @SerializedName("source")
        private final String mSource;
    }

    @RequiredArgsConstructor
    private static class CategoryIdForm {
        @SerializedName("category_id")
        private final String mCategoryId;
    }

    @RequiredArgsConstructor
    private static class DownloadForm {
        @SerializedName("preset_id")
        private final Integer mPresetId;
        @SerializedName("preset_url")
        private final String mPresetUrl;
        @SerializedName("category_id")
        private final String mCategoryIdString;
    }

    @RequiredArgsConstructor
    private static class PurchaseAnalyticsForm {
        @SerializedName("source")
        private final String mSource;
        @SerializedName("category_id")
        private final String mCategoryIdString;
        /**
         * This is written as presets_id, not the preset_id used by DownloadForm, and Amplitude
         * stores each property under exactly the key written here.
         */
        @SerializedName("presets_id")
        private final Integer mPresetId;
        @SerializedName("preset_url")
        private final String mPresetsUrl;
    }
}
