/*
 * Runs as a suspend function over a scope but does not wait for the ad. invoke returns right after
 * show, and the splash continues later from the content callbacks.
 */
package app.ads

import adcache.InterstitialAdHolder
import app.hadith.SplashNavigateAction
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.meldafen.bukhari.urdu.SplashActivity
import kotlinx.coroutines.CoroutineScope
import ui.DialogHolder

/**
 * Shows the cached splash interstitial. When it is dismissed or fails to show, the holder is
 * cleared, the loading dialog hidden and the splash goes on with adClose.
 */
class ShowSplashInterstitialCoroutine(
    private val activity: SplashActivity,
    private val adClose: SplashNavigateAction
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // When no ad is cached, the splash goes on at once through the same finish path.
        val ad = InterstitialAdHolder.interstitialAd ?: return finish()
        // Set before show, so a dismissal or a failure to show always reaches finish.
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() = finish()

            override fun onAdFailedToShowFullScreenContent(error: AdError) = finish()
        })
        ad.show(activity)
    }

    private fun finish() {
        InterstitialAdHolder.interstitialAd = null
        DialogHolder.loadingDialog?.dismiss()
        adClose.invoke()
    }
}
