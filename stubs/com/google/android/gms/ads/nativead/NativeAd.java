/*
 * Stand-in for Google's AdMob SDK (play-services-ads), which no registry here serves. There is no
 * ad server here: an interstitial request gets a blank ad that shows nothing and reports itself
 * dismissed; a native request ends in no fill.
 */
package com.google.android.gms.ads.nativead;

/**
 * Only getHeadline is declared; the SDK's NativeAd has many more getters.
 */
public abstract class NativeAd {
    public abstract String getHeadline();

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }
}
