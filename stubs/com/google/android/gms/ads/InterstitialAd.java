// Stand-in for Google Mobile Ads (not served here): never filled, so show() has nothing to show.
// Each loadAd ends, a second later on the main thread, with the listener hearing
// ERROR_CODE_NO_FILL; the delay keeps a listener that loads again from spinning the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        }, AdLoader.NO_FILL_DELAY_MS);
    }

    public void show() {
    }
}
