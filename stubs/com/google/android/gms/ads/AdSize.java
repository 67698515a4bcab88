// Stand-in for the Google Mobile Ads SDK's banner sizes (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize LARGE_BANNER = new AdSize();
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
