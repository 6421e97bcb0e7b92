// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.models;

public class SubscriptionOptions {
    private final SubscriptionOption freeTrial;

    SubscriptionOptions(SubscriptionOption freeTrial) {
        this.freeTrial = freeTrial;
    }

    public SubscriptionOption getFreeTrial() {
        return freeTrial;
    }
}
