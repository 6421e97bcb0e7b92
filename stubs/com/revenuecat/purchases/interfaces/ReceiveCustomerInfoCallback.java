// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.CustomerInfo;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveCustomerInfoCallback {
    void onReceived(CustomerInfo customerInfo);

    void onError(PurchasesError error);
}
