// Stand-in for Google Play services' Identity API, which needs Play services on a device and Google's servers.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;

public final class Identity {
    private Identity() {
    }

    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}
