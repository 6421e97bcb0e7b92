// Stand-in for Firebase Auth's ID token result (a sign-in service that needs Google's servers).
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
