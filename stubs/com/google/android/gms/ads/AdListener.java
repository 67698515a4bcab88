// Stand-in for the Google Mobile Ads SDK's ad listener (com.google.android.gms.ads).
// All no-ops for callers to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
