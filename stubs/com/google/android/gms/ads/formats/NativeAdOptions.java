// Stand-in for Google Mobile Ads' NativeAdOptions (com.google.android.gms.ads.formats.NativeAdOptions).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {

    public static final class Builder {

        /**
         * The video options are dropped here, whereas the real builder keeps them in the options
         * it builds.
         */
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
