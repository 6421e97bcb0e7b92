// Stand-in for Firebase Auth (a sign-in service that needs Google's servers): it accepts a Google ID token shaped
// like a JWT (three non-empty parts split by dots) and keeps the user signed in with it.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static FirebaseAuth instance;

    private FirebaseUser currentUser;

    public static synchronized FirebaseAuth getInstance() {
        if (instance == null) {
            instance = new FirebaseAuth();
        }
        return instance;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (!credential.idToken.matches("[^.]+\\.[^.]+\\.[^.]+")) {
            return Tasks.forException(new IllegalArgumentException("The Google ID token is malformed"));
        }
        currentUser = new FirebaseUser(credential.idToken);
        return Tasks.forResult(new AuthResult());
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }
}
