/*
 * Splash countdown that ticks every 100 ms. It calls SplashActivity.checkNetworkAndShowLoading
 * when time runs out, or earlier on the first tick that finds an interstitial ad cached.
 */
package app.hadith;

import android.os.CountDownTimer;

import com.meldafen.bukhari.urdu.SplashActivity;

import adcache.InterstitialAdHolder;

public final class SplashTimer extends CountDownTimer {
    public final SplashActivity activity;

    public SplashTimer(SplashActivity splashActivity, long millisInFuture) {
        super(millisInFuture, 100);
        this.activity = splashActivity;
    }

    @Override
    public void onFinish() {
        SplashActivity.checkNetworkAndShowLoading(this.activity);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (InterstitialAdHolder.interstitialAd != null) {
            // If the activity's stored timer is this one, cancelling it stops further ticks and
            // keeps onFinish from repeating the call.
            CountDownTimer timer = this.activity.splashTimer;
            if (timer != null) {
                timer.cancel();
            }
            SplashActivity.checkNetworkAndShowLoading(this.activity);
        }
    }
}
