/*
 * Receives a purchase outcome; SubscriptionManager passes an empty error on success.
 */
package com.zenrilix.wordvoyance.billing;

import androidx.annotation.NonNull;

public interface OnFeaturePurchasedListener {
    void onFeaturePurchased(@NonNull PurchaseResult result, @NonNull String error);
}
