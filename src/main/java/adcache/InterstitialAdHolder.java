/*
 * A static slot, written by the load callback and cleared once the ad finishes.
 */
package adcache;

import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * The splash interstitial, kept from its load until it is shown.
 */
public final class InterstitialAdHolder {
    public static InterstitialAd interstitialAd;
}
