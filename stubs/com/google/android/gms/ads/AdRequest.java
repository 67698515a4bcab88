// Stand-in for the Google Mobile Ads SDK's ad request (com.google.android.gms.ads); carries nothing.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public class AdRequest {
    // Reported by every load: there is no ad server here, so never any fill.
    static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    // The load's answer, on the main thread, to the listener set by then.
    void answer(final Supplier<AdListener> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (listener.get() != null) {
                    listener.get().onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
