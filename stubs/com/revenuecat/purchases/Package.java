// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

import com.revenuecat.purchases.models.StoreProduct;

public class Package {
    private final StoreProduct product;

    Package(StoreProduct product) {
        this.product = product;
    }

    public StoreProduct getProduct() {
        return product;
    }
}
