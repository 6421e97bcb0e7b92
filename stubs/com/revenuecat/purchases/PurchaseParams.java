// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    final Package aPackage;

    private PurchaseParams(Package aPackage) {
        this.aPackage = aPackage;
    }

    public static class Builder {
        private final Package aPackage;

        // The store's payment screen isn't here, so the activity isn't used.
        public Builder(Activity activity, Package aPackage) {
            this.aPackage = aPackage;
        }

        public PurchaseParams build() {
            return new PurchaseParams(aPackage);
        }
    }
}
