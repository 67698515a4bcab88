// Stand-in for the Google Mobile Ads SDK's banner view (com.google.android.gms.ads).
// There is no ad server: every load reports onAdFailedToLoad on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    // No ad ever fills the view, and no ad server is told the unit.
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // The listener is read when the answer comes: callers set it after loadAd.
        request.answer(() -> adListener);
    }
}
