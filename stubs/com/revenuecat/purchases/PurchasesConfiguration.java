// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

import android.content.Context;

public class PurchasesConfiguration {
    final String appUserID;

    private PurchasesConfiguration(String appUserID) {
        this.appUserID = appUserID;
    }

    public static class Builder {
        private String appUserID;

        // No server checks the API key here.
        public Builder(Context context, String apiKey) {
        }

        public Builder appUserID(String appUserID) {
            this.appUserID = appUserID;
            return this;
        }

        public PurchasesConfiguration build() {
            return new PurchasesConfiguration(appUserID);
        }
    }
}
