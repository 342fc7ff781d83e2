// Stand-in for the ad SDK's pop-up (interstitial) ad. A load succeeds when the device reports an
// active network and fails with a network error otherwise; a shown ad has nothing to display, so
// it closes at once. Listener calls come later on the main thread, never inside loadAd or show.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setAdUnitId(String adUnitId) {
        // No ad network here to ask for this unit's ads.
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void loadAd(AdRequest request) {
        mainHandler.post(() -> {
            loaded = MobileAds.isNetworkActive(context);
            if (listener == null) return;
            if (loaded) listener.onAdLoaded();
            else listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
        });
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        mainHandler.post(() -> {
            if (listener != null) listener.onAdClosed();
        });
    }
}
