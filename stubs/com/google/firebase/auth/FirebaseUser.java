// Stand-in for Firebase Auth's signed-in user (a sign-in service that needs Google's servers). With no token server
// here, the user's ID token is the Google ID token that it signed in with.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseUser {
    private final String idToken;

    FirebaseUser(String idToken) {
        this.idToken = idToken;
    }

    public Task<GetTokenResult> getIdToken(boolean forceRefresh) {
        return Tasks.forResult(new GetTokenResult(idToken));
    }
}
