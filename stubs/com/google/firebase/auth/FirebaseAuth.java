/* Stand-in for Firebase Auth, which no registry here serves: an in-memory sign-in service, one per process. */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Accounts by lower-cased email. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    /**
     * Unlike the real service, this does not check the email's format, and it returns a task that
     * is already complete instead of one that finishes after a network call.
     */
    public synchronized Task<AuthResult> createUserWithEmailAndPassword(String email, String password) {
        if (accounts.containsKey(key(email))) {
            return Tasks.forException(new FirebaseAuthUserCollisionException("ERROR_EMAIL_ALREADY_IN_USE",
                    "The email address is already in use by another account."));
        }
        if (password.length() < 6) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WEAK_PASSWORD",
                    "The given password is invalid. [ Password should be at least 6 characters ]"));
        }
        String uid = UUID.randomUUID().toString().replace("-", "").substring(0, 28);
        FirebaseUser user = new FirebaseUser(this, uid, email, password);
        accounts.put(key(email), user);
        return signedIn(user);
    }

    public synchronized Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        FirebaseUser user = accounts.get(key(email));
        if (user == null) {
            return Tasks.forException(userNotFound());
        }
        if (!user.password.equals(password)) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_WRONG_PASSWORD",
                    "The password is invalid or the user does not have a password."));
        }
        return signedIn(user);
    }

    /** This stand-in cannot verify a Google ID token, so the sign-in fails. */
    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_CREDENTIAL",
                "The supplied auth credential is malformed or has expired."));
    }

    /** Sends nothing; fails for an email with no account. */
    public synchronized Task<Void> sendPasswordResetEmail(String email) {
        if (!accounts.containsKey(key(email))) {
            return Tasks.forException(userNotFound());
        }
        return Tasks.forResult(null);
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    /** For tests: forgets every account and signs out. */
    public static void resetForTests() {
        synchronized (INSTANCE) {
            INSTANCE.accounts.clear();
            INSTANCE.currentUser = null;
        }
    }

    /** For tests: follows the verification link of a mail that {@link FirebaseUser#sendEmailVerification} sent. */
    public static void markEmailVerifiedForTests(String email) {
        synchronized (INSTANCE) {
            FirebaseUser user = INSTANCE.accounts.get(key(email));
            if (user == null || !user.verificationMailSent) {
                throw new IllegalStateException("No verification mail was sent to " + email);
            }
            user.emailVerified = true;
        }
    }

    synchronized Task<Void> updateProfile(FirebaseUser user, UserProfileChangeRequest request) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        if (request.displayNameSet) {
            user.displayName = request.getDisplayName();
        }
        if (request.photoUriSet) {
            user.photoUrl = request.getPhotoUri();
        }
        return Tasks.forResult(null);
    }

    synchronized Task<Void> sendEmailVerification(FirebaseUser user) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        user.verificationMailSent = true;
        return Tasks.forResult(null);
    }

    /**
     * Skips the recent sign-in check of the real service, which can refuse a deletion with
     * FirebaseAuthRecentLoginRequiredException.
     */
    synchronized Task<Void> delete(FirebaseUser user) {
        if (!exists(user)) {
            return Tasks.forException(userNotFound());
        }
        accounts.remove(key(user.getEmail()));
        if (currentUser == user) {
            currentUser = null;
        }
        return Tasks.forResult(null);
    }

    private Task<AuthResult> signedIn(FirebaseUser user) {
        currentUser = user;
        AuthResult result = () -> user;
        return Tasks.forResult(result);
    }

    private boolean exists(FirebaseUser user) {
        return accounts.get(key(user.getEmail())) == user;
    }

    private static String key(String email) {
        return email.toLowerCase(Locale.ROOT);
    }

    private static FirebaseAuthInvalidUserException userNotFound() {
        return new FirebaseAuthInvalidUserException("ERROR_USER_NOT_FOUND",
                "There is no user record corresponding to this identifier. The user may have been deleted.");
    }
}
