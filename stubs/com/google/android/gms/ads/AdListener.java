// Stand-in for the ad service's listener (an ad service is not rebuilt): the stand-in never calls it.
package com.google.android.gms.ads;

/**
 * As in the real class, every callback has an empty default, but here no stub ad ever calls them.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
    }

    public void onAdLeftApplication() {
    }
}
