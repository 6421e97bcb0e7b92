// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

import android.app.Activity;

public class PurchaseParams {
    private PurchaseParams() {
    }

    public static class Builder {
        // No store takes payment here, so neither the activity nor the package is used: every purchase answers alike.
        public Builder(Activity activity, Package aPackage) {
        }

        public PurchaseParams build() {
            return new PurchaseParams();
        }
    }
}
