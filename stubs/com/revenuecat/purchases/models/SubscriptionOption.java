// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.models;

public class SubscriptionOption {
    private final PricingPhase freePhase;

    SubscriptionOption(PricingPhase freePhase) {
        this.freePhase = freePhase;
    }

    public PricingPhase getFreePhase() {
        return freePhase;
    }
}
