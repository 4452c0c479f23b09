/*
 * Defines the analytics contract that every tracker in this package implements. The event names
 * they send are interface constants, which implementers use without qualification. Because callers
 * hold only an EventsTracker, the composite LightroomEventsTracker and each single-service tracker
 * can be swapped for one another.
 */
package com.welledor.lightroompresets.core.events;

public interface EventsTracker {

    /**
     * These values are the event names Amplitude logs, so editing one changes what the service
     * records.
     */
    String OPEN = "open";
    String FIRST_OPEN = "first_open";
    String VIP_OPEN = "vip_open";
    String DASHBOARD_OPEN = "dashboard_open";
    String FIRST_DASHBOARD_OPEN = "first_dashboard_open";
    String FIRST_VIP_OPEN = "first_vip_open";
    String FIRST_OFFER_OPEN = "first_offer_open";
    String OFFER_OPEN = "offer_open";

    String FIRST_VIP_BTN_CLICK = "first_vip_btn_click";
    String VIP_BTN_CLICK = "vip_btn_click";
    String FIRST_OFFER_BTN_CLICK = "first_offer_btn_click";
    String OFFER_BTN_CLICK = "offer_btn_click";
    String VIP_CLOSE = "vip_close";
    String OFFER_CLOSE = "offer_close";
    String RATE_DIALOG_OPEN = "rate_dialog_open";
    String RATE_DIALOG_RESULT = "rate_dialog_result";

    String PURCHASE = "purchase";
    String PURCHASE_ANALYTICS = "purchase_analytics";

    String PRESET_DOWNLOAD = "preset_download";
    String CATEGORY_CLICK = "category_click";
    String REVIEW_REQUEST = "review_request";

    String ONBOARDING_START = "onboarding_start";
    String ONBOARDING_COMPLETE = "onboarding_complete";
    String STEP_1_OPEN = "step_1_open";
    String STEP_1_NEXT_BTN_TAP = "step_1_next_btn_tap";
    String STEP_2_OPEN = "step_2_open";
    String STEP_2_NEXT_BTN_TAP = "step_2_next_btn_tap";
    String STEP_3_OPEN = "step_3_open";
    String STEP_3_NEXT_BTN_TAP = "step_3_next_btn_tap";
    String STEP_4_OPEN = "step_4_open";
    String STEP_4_NEXT_BTN_TAP = "step_4_next_btn_tap";

    /**
     * AF_PURCHASE is the purchase event name AppsflyerEventsTracker sends, and PURCHASE_CLIENT the
     * one FirebaseEventsTracker sends.
     */
    String AF_PURCHASE = "af_purchase";
    String PURCHASE_CLIENT = "Purchase_client";

    // General
    void trackOpen();
    void trackFirstOpen();

    // Purchase
    void trackPurchase(String identifier, double price, String currency, int trialDays,
                       String source, final String categoryId, final Integer presetId, final String presetUrl);

    // Vip // Offer Opens
    void trackVipOpen(String source);
    void trackDashboardOpen();
    void trackFirstDashboardOpen();
    /**
     * Each first_ variant is a separate method with its own event name; no tracker decides between
     * a first and a repeat event, so the caller picks which method to call.
     */
    void trackFirstVipOpen(String source);
    void trackFirstOfferOpen(String source);
    void trackOfferOpen(String source);

    // Vip // Offer Click
    void trackFirstVipBtnClick();
    void trackVipBtnClick();
    void trackFirstOfferBtnClick();
    void trackOfferBtnClick();

    // Vip // Offer Close
    void trackVipClose();
    void trackOfferClose();

    // Presets
    void trackPresetDownload(Integer presetId, String presetUrl, String categoryId);
    /**
     * Amplitude sends categoryId under the key category_id; the other trackers ignore it.
     */
    void trackCategoryClick(String categoryId);

    // Review request
    void trackReviewRequest();
    void logRateDialogOpen();
    /**
     * success reaches Amplitude as a boolean property named success.
     */
    void logRateResult(boolean success);

    // Onboarding
    void trackOnBoardingStart();
    /**
     * Onboarding is reported as a start event, then an open and a next-tap event for each of four
     * steps, then a complete event.
     */
    void trackOnBoardingComplete();
    void trackStep1Open();
    void trackStep1NextBtnTap();
    void trackStep2Open();
    void trackStep2NextBtnTap();
    void trackStep3Open();
    void trackStep3NextBtnTap();
    void trackStep4Open();
    void trackStep4NextBtnTap();
}
