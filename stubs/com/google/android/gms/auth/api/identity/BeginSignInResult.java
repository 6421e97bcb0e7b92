// Stand-in for Google Play services' begin-sign-in result: the intent that opens the account picker.
package com.google.android.gms.auth.api.identity;

import android.app.PendingIntent;

public class BeginSignInResult {
    private final PendingIntent pendingIntent;

    BeginSignInResult(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }
}
