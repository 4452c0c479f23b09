package com.android.billingclient.api;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

/**
 * Stand-in for the Play Billing library's SkuDetails: one product of the stand-in's product list
 * (StandInStore). Periods are ISO-8601 ("P1W", "P1M", "P1Y"); the trial period is "" when there is
 * none, and the formatted price is made from the micros and the currency.
 */
public final class SkuDetails {

    private final String mSku;
    final String mType;
    private final long mPriceAmountMicros;
    private final String mPriceCurrencyCode;
    private final String mSubscriptionPeriod;
    private final String mFreeTrialPeriod;

    SkuDetails(String sku, String type, long priceAmountMicros, String priceCurrencyCode,
               String subscriptionPeriod, String freeTrialPeriod) {
        mSku = sku;
        mType = type;
        mPriceAmountMicros = priceAmountMicros;
        mPriceCurrencyCode = priceCurrencyCode;
        mSubscriptionPeriod = subscriptionPeriod;
        mFreeTrialPeriod = freeTrialPeriod;
    }

    public String getSku() {
        return mSku;
    }

    /**
     * The price with its currency sign, e.g. "$4.99".
     */
    public String getPrice() {
        NumberFormat format = NumberFormat.getCurrencyInstance(Locale.US);
        format.setCurrency(Currency.getInstance(mPriceCurrencyCode));
        return format.format(mPriceAmountMicros / 1_000_000d);
    }

    /**
     * The stand-in's products have no introductory price, so this is the price.
     */
    public long getOriginalPriceAmountMicros() {
        return mPriceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return mPriceCurrencyCode;
    }

    public String getSubscriptionPeriod() {
        return mSubscriptionPeriod;
    }

    public String getFreeTrialPeriod() {
        return mFreeTrialPeriod;
    }
}
