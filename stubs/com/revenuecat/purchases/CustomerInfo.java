// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
// This one holds nothing bought: no purchase is ever paid here.
package com.revenuecat.purchases;

public class CustomerInfo {
    CustomerInfo() {
    }
}
