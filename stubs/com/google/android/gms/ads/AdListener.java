// Stand-in for the Google Mobile Ads SDK's ad listener (com.google.android.gms.ads).
// a() = ad loaded, b() = ad closed; all no-ops for callers to override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {
    }

    public void b() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
