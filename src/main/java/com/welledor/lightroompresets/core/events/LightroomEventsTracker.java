/*
 * Fans each EventsTracker call out to the trackers given at construction, so a caller reports an
 * event once and every wrapped service receives it. Each method streams the list and invokes the
 * same method with the same arguments on each element, in the order the trackers were passed. For
 * example, with the Amplitude, AppsFlyer, Facebook and Firebase trackers passed, one trackPurchase
 * yields two Amplitude events, one af_purchase event, a Facebook purchase plus a wishlist event,
 * and one Purchase_client event.
 */
package com.welledor.lightroompresets.core.events;

import com.annimon.stream.Stream;

import java.util.Arrays;
import java.util.List;

public class LightroomEventsTracker implements EventsTracker {

    /**
     * A fixed-size list view over the varargs array, returned by Arrays.asList and never replaced
     * after construction.
     */
    private List<EventsTracker> mEventsTrackers;

    /**
     * Passing no trackers gives an empty list, and every method then does nothing. Elements must
     * be non-null, because the method references and lambdas below call each one directly and a
     * null element would throw NullPointerException.
     */
    public LightroomEventsTracker(EventsTracker... eventsTrackers) {
        mEventsTrackers = Arrays.asList(eventsTrackers);
    }

    @Override
    public void trackOpen() {
        // Stream.ofNullable yields an empty stream for a null list. forEach runs the trackers one
        // after another, so if one throws, the trackers after it do not receive the event.
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackOpen);
    }

    @Override
    public void trackFirstOpen() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackFirstOpen);
    }

    @Override
    public void trackDashboardOpen() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackDashboardOpen);
    }

    @Override
    public void trackFirstDashboardOpen() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackFirstDashboardOpen);
    }

    @Override
    public void trackFirstVipBtnClick() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackFirstVipBtnClick);
    }

    @Override
    public void trackVipBtnClick() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackVipBtnClick);
    }

    @Override
    public void trackFirstOfferBtnClick() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackFirstOfferBtnClick);
    }

    @Override
    public void trackOfferBtnClick() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackOfferBtnClick);
    }

    @Override
    public void trackVipClose() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackVipClose);
    }

    @Override
    public void trackOfferClose() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackOfferClose);
    }

    /**
     * The tracker order matters most here. An exception from one tracker, such as Facebook's
     * Currency.getInstance on a null or unknown code, or Amplitude's toJsonObject, stops every
     * tracker after it.
     */
    @Override
    public void trackPurchase(String identifier, double price, String currency, int trialDays, String source, final String categoryId, final Integer presetId, final String presetUrl) {
        // All eight arguments are passed through unchanged. Facebook zeroes the purchase amount
        // when trialDays is positive.
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackPurchase(
                identifier,
                price,
                currency,
                trialDays,
                source,
                categoryId,
                presetId,
                presetUrl)
        );
    }

    /**
     * source is passed unchanged. Amplitude sends it as a source property and drops it when it is
     * null, while the other trackers ignore it.
     */
    @Override
    public void trackFirstVipOpen(String source) {
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackFirstVipOpen(source));
    }

    @Override
    public void trackVipOpen(String source) {
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackVipOpen(source));
    }

    @Override
    public void trackFirstOfferOpen(String source) {
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackFirstOfferOpen(source));
    }

    @Override
    public void trackOfferOpen(String source) {
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackOfferOpen(source));
    }

    @Override
    public void trackPresetDownload(final Integer presetId, final String presetUrl, final String categoryId) {
        // Of the trackers in this package, only Amplitude acts on this call; it sends all three
        // values under preset_id, preset_url and category_id.
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackPresetDownload(presetId, presetUrl, categoryId));
    }

    @Override
    public void trackCategoryClick(final String categoryId) {
        // Amplitude sends categoryId under the key "category_id".
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.trackCategoryClick(categoryId));
    }

    @Override
    public void trackOnBoardingStart() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackOnBoardingStart);
    }

    @Override
    public void trackOnBoardingComplete() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackOnBoardingComplete);
    }

    @Override
    public void trackStep1Open() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep1Open);
    }

    @Override
    public void trackStep1NextBtnTap() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep1NextBtnTap);
    }

    @Override
    public void trackStep2Open() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep2Open);
    }

    @Override
    public void trackStep2NextBtnTap() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep2NextBtnTap);
    }

    @Override
    public void trackStep3Open() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep3Open);
    }

    @Override
    public void trackStep3NextBtnTap() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep3NextBtnTap);
    }

    @Override
    public void trackStep4Open() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep4Open);
    }

    @Override
    public void trackStep4NextBtnTap() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackStep4NextBtnTap);
    }

    @Override
    public void trackReviewRequest() {
        // Only Amplitude records the review request; the other trackers' bodies are empty.
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::trackReviewRequest);
    }

    @Override
    public void logRateDialogOpen() {
        Stream.ofNullable(mEventsTrackers).forEach(EventsTracker::logRateDialogOpen);
    }

    @Override
    public void logRateResult(boolean success) {
        // success is forwarded as a primitive, so it cannot be null, and Amplitude alone attaches
        // it to an event.
        Stream.ofNullable(mEventsTrackers).forEach(eventsTracker -> eventsTracker.logRateResult(success));
    }
}
