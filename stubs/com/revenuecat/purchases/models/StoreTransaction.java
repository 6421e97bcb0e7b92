// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
// A paid purchase's transaction; nothing of it is read.
package com.revenuecat.purchases.models;

public class StoreTransaction {
    public StoreTransaction() {
    }
}
