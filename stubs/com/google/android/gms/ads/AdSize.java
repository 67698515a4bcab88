// Stand-in for the Google Mobile Ads SDK's banner sizes (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize c = new AdSize();
    public static final AdSize g = new AdSize();

    private AdSize() {
    }
}
