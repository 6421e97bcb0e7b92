// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

import java.util.List;

public class Offering {
    private final String identifier;
    private final List<Package> availablePackages;

    Offering(String identifier, List<Package> availablePackages) {
        this.identifier = identifier;
        this.availablePackages = availablePackages;
    }

    public String getIdentifier() {
        return identifier;
    }

    public List<Package> getAvailablePackages() {
        return availablePackages;
    }
}
