/* Stand-in for the Google Mobile Ads SDK, which no registry here serves: it loads no ad, so the app's own no-ad path runs. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static class Builder {
        public Builder addNetworkExtrasBundle(Class<?> adapter, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
