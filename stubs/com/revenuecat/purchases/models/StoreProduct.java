// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.models;

public class StoreProduct {
    private final String id;
    private final Price price;
    private final Period period;
    private final SubscriptionOptions subscriptionOptions;

    /** A subscription has a period and may have a free trial; a one-time product has neither. */
    public StoreProduct(String id, String formattedPrice, Period period, Period freeTrial) {
        this.id = id;
        this.price = new Price(formattedPrice);
        this.period = period;
        this.subscriptionOptions = new SubscriptionOptions(freeTrial == null ? null : new SubscriptionOption(new PricingPhase(freeTrial)));
    }

    public String getId() {
        return id;
    }

    public Period getPeriod() {
        return period;
    }

    public Price getPrice() {
        return price;
    }

    public SubscriptionOptions getSubscriptionOptions() {
        return subscriptionOptions;
    }
}
