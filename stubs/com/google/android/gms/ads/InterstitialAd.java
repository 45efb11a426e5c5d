// Stand-in for the ad service's interstitial (an ad service is not rebuilt): no ad ever loads,
// so isLoaded is false and show does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request and never loads, unlike the real ad, which fetches one and reports
     * through its listener.
     */
    public void loadAd(AdRequest request) {
    }

    public void setAdListener(AdListener listener) {
    }

    public boolean isLoaded() {
        // Always false here, where the real class turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
