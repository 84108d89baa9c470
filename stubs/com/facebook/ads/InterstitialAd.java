/*
 * Plain stand-in for the ad service's InterstitialAd; the ad service is not rebuilt here. There
 * is no ad server: loadAd answers through the listener's onError, and show shows nothing.
 */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private InterstitialAdListener listener;

    /**
     * Both arguments are ignored here. The SDK uses them to request an ad for that placement.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError("No ad server in this build"));
        }
    }

    public boolean show() {
        return false;
    }
}
