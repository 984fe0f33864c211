// Stand-in for Google Mobile Ads' InitializationStatus
// (com.google.android.gms.ads.initialization.InitializationStatus).
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
