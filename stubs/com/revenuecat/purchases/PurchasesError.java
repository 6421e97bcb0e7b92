// Stand-in for the RevenueCat billing SDK, whose servers and the Play Store's billing can't be had here.
package com.revenuecat.purchases;

public class PurchasesError {
    private final PurchasesErrorCode code;
    private final String message;

    PurchasesError(PurchasesErrorCode code, String message) {
        this.code = code;
        this.message = message;
    }

    public PurchasesErrorCode getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
