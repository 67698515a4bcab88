// Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads); carries nothing.
package com.google.android.gms.ads;

public class AdRequest {
    // Reported by every load: there is no ad server here, so never any fill.
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
