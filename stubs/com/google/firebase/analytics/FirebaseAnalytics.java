/* Stand-in for Firebase Analytics, which no registry here serves: it logs nothing. */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {
    private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return INSTANCE;
    }

    /** Logs nothing. */
    public void logEvent(String name, Bundle params) {
    }

    public static class Param {
        public static final String SCREEN_CLASS = "screen_class";
    }
}
