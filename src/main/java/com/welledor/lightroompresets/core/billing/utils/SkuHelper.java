package com.welledor.lightroompresets.core.billing.utils;

import androidx.core.util.Pair;

import com.android.billingclient.api.SkuDetails;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the ISO-8601 periods of SkuDetails ("P1W", "P3M", "P1Y", "P3D").
 */
public class SkuHelper {

    private static final Pattern BILLING_PERIOD = Pattern.compile("P(\\d+)([WMY])");
    private static final Pattern PERIOD_PART = Pattern.compile("(\\d+)([DWMY])");

    private SkuHelper() {
    }

    /**
     * Count and unit of the subscription period: "P3M" gives (3, Month). Throws for a period
     * that is not one count of weeks, months or years.
     */
    public static Pair<Integer, PeriodDuration> getBillingPeriod(SkuDetails skuDetails) {
        String period = skuDetails.getSubscriptionPeriod();
        Matcher matcher = BILLING_PERIOD.matcher(period);
        if (!matcher.matches()) {
            throw new IllegalArgumentException("unsupported subscription period: " + period);
        }

        PeriodDuration duration;
        switch (matcher.group(2)) {
            case "W":
                duration = PeriodDuration.Week;
                break;
            case "M":
                duration = PeriodDuration.Month;
                break;
            default:
                duration = PeriodDuration.Year;
                break;
        }
        return Pair.create(Integer.parseInt(matcher.group(1)), duration);
    }

    /**
     * Free trial length in days (a week is 7, a month 30, a year 365); 0 when there is no trial.
     */
    public static int getSubscriptionTrialDuration(SkuDetails skuDetails) {
        Matcher matcher = PERIOD_PART.matcher(skuDetails.getFreeTrialPeriod());
        int days = 0;
        while (matcher.find()) {
            int count = Integer.parseInt(matcher.group(1));
            switch (matcher.group(2)) {
                case "D":
                    days += count;
                    break;
                case "W":
                    days += count * 7;
                    break;
                case "M":
                    days += count * 30;
                    break;
                default:
                    days += count * 365;
                    break;
            }
        }
        return days;
    }
}
