package com.welledor.lightroompresets.core.billing.utils;

/**
 * Unit of a subscription's billing period.
 */
public enum PeriodDuration {
    Week,
    Month,
    Year
}
