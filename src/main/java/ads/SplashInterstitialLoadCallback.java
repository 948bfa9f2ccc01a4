/*
 * Handles the splash interstitial's load result. Both outcomes overwrite the shared static slot,
 * so the showing side sees either the fresh ad or null.
 */
package ads;

import android.util.Log;

import adcache.InterstitialAdHolder;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * Keeps a loaded splash interstitial in InterstitialAdHolder, where the splash timer looks for it.
 */
public final class SplashInterstitialLoadCallback extends InterstitialAdLoadCallback {
    @Override
    public void onAdLoaded(InterstitialAd interstitialAd) {
        Log.d("InterstitialADTag", "Ad loaded.");
        InterstitialAdHolder.interstitialAd = interstitialAd;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        Log.d("InterstitialADTag", "Ad failed to load: " + error.getMessage());
        // Clearing on failure keeps an ad from an earlier load from being shown; the splash then
        // moves on without an ad.
        InterstitialAdHolder.interstitialAd = null;
    }
}
