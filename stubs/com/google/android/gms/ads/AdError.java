/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads no ad, so the app's own no-ad path runs. */
package com.google.android.gms.ads;

public class AdError {
    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
