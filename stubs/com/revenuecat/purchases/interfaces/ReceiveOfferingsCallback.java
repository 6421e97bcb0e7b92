// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases.interfaces;

import com.revenuecat.purchases.Offerings;
import com.revenuecat.purchases.PurchasesError;

public interface ReceiveOfferingsCallback {
    void onReceived(Offerings offerings);

    void onError(PurchasesError error);
}
