// Stand-in for Firebase Auth's sign-in result (a sign-in service that needs Google's servers).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
