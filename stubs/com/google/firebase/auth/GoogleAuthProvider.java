/* Stand-in for Firebase Auth, which no registry here serves: an in-memory sign-in service, one per process. */
package com.google.firebase.auth;

public class GoogleAuthProvider {
    private GoogleAuthProvider() {
    }

    /** The stand-in cannot verify Google's tokens, so signing in with this credential fails. */
    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
