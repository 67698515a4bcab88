// Stand-in for the Google Mobile Ads SDK's full-screen ad (com.google.android.gms.ads).
// There is no ad server: every load reports onAdFailedToLoad on the main thread, so show() never has an ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    // No ad server to name the unit to.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The listener is read when the answer comes: callers set it after loadAd.
        request.answer(() -> adListener);
    }

    public void show() {
    }
}
