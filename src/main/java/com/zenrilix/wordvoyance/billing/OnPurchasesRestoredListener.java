/*
 * Receives the restore outcome: the SDK error code name on failure, otherwise empty.
 */
package com.zenrilix.wordvoyance.billing;

import androidx.annotation.NonNull;

public interface OnPurchasesRestoredListener {
    void onRestorePurchasesComplete(boolean success, @NonNull String error);
}
