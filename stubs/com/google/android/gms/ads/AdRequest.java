// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads.AdRequest), which is not
// served here in the version the app uses. A request carries nothing: ads never fill.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
