/*
 * Declares the user-facing operations that the UI calls: persisted state queries and setters
 * (first open time, onboarding, tutorial, rating) and action hooks that implementations turn into
 * analytics events. LightroomUser implements every method, storing counters and flags in
 * ObjectsStorage and forwarding events to EventsTracker.
 */
package com.welledor.lightroompresets.core.user;

import com.welledor.lightroompresets.core.rest.entities.config.AbTestParamsJson;

public interface User {

    void setRemoteUserId(int id);

    long getFirstOpenTime();

    boolean isCompleteOnBoarding();

    boolean isCompleteTutorial();

    void completeTutorial();

    void completeOnBoarding();

    /**
     * Expected once per app launch, because implementations count calls to decide between
     * first-open and repeat-open events.
     */
    void openApp();

    boolean isAppRated();

    void markAsRated();

    void logRateResult(boolean success);

    void logRateDialogOpen();

    void startOnBoarding();

    void openOnBoardingStep1();

    void tapOnNextBtnStep1();

    void openOnBoardingStep2();

    void tapOnNextBtnStep2();

    void openOnBoardingStep3();

    void tapOnNextBtnStep3();

    void openOnBoardingStep4();

    void tapOnNextBtnStep4();

    void downloadPreset(Integer presetId, String presetUrl, String categoryId);

    void tapOnCategory(String categoryId);

    void reviewApp();

    void purchase(String productId, double price, String currency, int trialDays, String source, String categoryId, Integer presetId, String presetUrl);

    void openDashboard();

    void openVip(String title);

    void openOffer(String title);

    void tapOnVipSubscribeBtn();

    void tapOnOfferSubscribeBtn();

    void closeVip();

    void closeOffer();

    void setUserAbProperties(AbTestParamsJson abProperties);
}
