/* Stand-in for Firebase Auth, which no registry here serves: an in-memory sign-in service, one per process. */
package com.google.firebase.auth;

import android.net.Uri;
import com.google.android.gms.tasks.Task;

public class FirebaseUser {
    private final FirebaseAuth auth;
    private final String uid;
    private final String email;
    final String password;
    volatile String displayName;
    volatile Uri photoUrl;
    volatile boolean emailVerified;
    volatile boolean verificationMailSent;

    FirebaseUser(FirebaseAuth auth, String uid, String email, String password) {
        this.auth = auth;
        this.uid = uid;
        this.email = email;
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    /** False until a test marks it with {@link FirebaseAuth#markEmailVerifiedForTests}. */
    public boolean isEmailVerified() {
        return emailVerified;
    }

    public Task<Void> updateProfile(UserProfileChangeRequest request) {
        return auth.updateProfile(this, request);
    }

    /** Sends nothing; records that the mail went out. */
    public Task<Void> sendEmailVerification() {
        return auth.sendEmailVerification(this);
    }

    public Task<Void> delete() {
        return auth.delete(this);
    }
}
