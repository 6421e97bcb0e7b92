// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

public class Offerings {
    private final Offering current;

    Offerings(Offering current) {
        this.current = current;
    }

    public Offering getCurrent() {
        return current;
    }
}
