// Stand-in for Google Play services' one-tap sign-in client. The account picker belongs to the device and isn't
// here: whoever drives the run answers the picker's intent with the chosen account's Google ID token in
// EXTRA_GOOGLE_ID_TOKEN.
package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SignInClient {
    public static final String ACTION_PICK_ACCOUNT = "com.google.android.gms.auth.api.identity.PICK_ACCOUNT";
    public static final String EXTRA_GOOGLE_ID_TOKEN = "com.google.android.gms.auth.api.identity.GOOGLE_ID_TOKEN";

    private final Activity activity;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.getGoogleIdTokenRequestOptions();
        if (options == null || !options.isSupported() || options.getServerClientId() == null) {
            return Tasks.forException(new ApiException(
                    new Status(CommonStatusCodes.DEVELOPER_ERROR, "The request asks for no Google ID token")));
        }
        Intent picker = new Intent(ACTION_PICK_ACCOUNT).setPackage("com.google.android.gms");
        return Tasks.forResult(new BeginSignInResult(
                PendingIntent.getActivity(activity, 0, picker, PendingIntent.FLAG_IMMUTABLE)));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        String idToken = data == null ? null : data.getStringExtra(EXTRA_GOOGLE_ID_TOKEN);
        if (idToken == null) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED, "No account was chosen"));
        }
        return new SignInCredential(idToken);
    }
}
