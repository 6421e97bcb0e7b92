// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.models;

public class PricingPhase {
    private final Period billingPeriod;

    PricingPhase(Period billingPeriod) {
        this.billingPeriod = billingPeriod;
    }

    public Period getBillingPeriod() {
        return billingPeriod;
    }
}
