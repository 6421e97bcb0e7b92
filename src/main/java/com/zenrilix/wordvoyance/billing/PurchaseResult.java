/*
 * Outcomes of a purchase attempt as reported to OnFeaturePurchasedListener.
 */
package com.zenrilix.wordvoyance.billing;

public enum PurchaseResult {
    SUCCESS,
    FAILURE,
    ALREADY_OWNED,
    USER_CANCELLED
}
