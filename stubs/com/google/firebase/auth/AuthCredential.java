// Stand-in for Firebase Auth's credential (a sign-in service that needs Google's servers): a Google ID token.
package com.google.firebase.auth;

public class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}
