/*
 * Maps each purchasable store product id to how it is sold, marking it as consumable or not and
 * subscription or not. SubscriptionManager looks features up by product id to decide each
 * product's type when it builds its product list. getVipVersionForPlatform chooses between the
 * yearly and monthly subscriptions.
 */
package com.zenrilix.wordvoyance.billing;

import android.content.Context;

import androidx.annotation.NonNull;

public enum Feature {
    PRO_LIFETIME("com.zenrilix.wordvoyance.pro", false, false),
    PRO_MONTHLY("wordvoyance.pro.subscription:com-zenrilix-wordvoyance-pro-monthly", false, true),
    PRO_YEARLY("wordvoyance.pro.subscription:com-zenrilix-wordvoyance-pro-yearly", false, true);

    private final String mSku;
    private final boolean mConsumable;
    private final boolean mSubscription;

    Feature(@NonNull String sku, boolean consumable, boolean subscription) {
        mSku = sku;
        mConsumable = consumable;
        mSubscription = subscription;
    }

    /**
     * A null sku counts as unequal instead of being passed to equals.
     */
    public boolean equalsSku(String sku) {
        if (sku == null) {
            return false;
        }
        return mSku.equals(sku);
    }

    @NonNull
    public String getSku() {
        return mSku;
    }

    public boolean isConsumable() {
        return mConsumable;
    }

    public boolean isSubscription() {
        return mSubscription;
    }

    /**
     * Scans every value in declaration order; a null or unmatched sku returns null, so callers
     * must handle a missing feature.
     */
    public static Feature getFeature(String sku) {
        for (Feature feature : Feature.values()) {
            if (feature.getSku().equals(sku)) {
                return feature;
            }
        }
        return null;
    }

    public static Feature getVipVersionForPlatform(Context context, boolean isYearly) {
        return isYearly ? PRO_YEARLY : PRO_MONTHLY;
    }
}
