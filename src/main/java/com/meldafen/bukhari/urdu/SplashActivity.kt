/*
 * Runs the splash screen. onCreate either requests a consent-information update, creating the
 * shared ConsentManager on first use, or, when offline, calls startTimerAndLoadAd directly. That
 * method starts an interstitial load when none is cached and starts a SplashTimer, stored in
 * splashTimer so that onDestroy can cancel it. checkNetworkAndShowLoading shows a full-screen
 * loading dialog, then shows the cached interstitial or runs SplashNavigateAction. The ad and the
 * dialog are kept in the static holders InterstitialAdHolder and DialogHolder.
 */
package com.meldafen.bukhari.urdu

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.LayoutInflater
import android.view.WindowManager

import adcache.InterstitialAdHolder

import app.ads.ShowSplashInterstitialCoroutine
import ads.SplashInterstitialLoadCallback

import app.hadith.ConsentLoadListener
import app.hadith.ConsentManager
import app.hadith.ConsentRequestParams
import app.hadith.MainActivity
import app.hadith.SplashNavigateAction
import app.hadith.SplashTimer

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentRequestParameters

import consent.ConsentFormHandler

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import ui.DialogHolder

class SplashActivity : MainActivity() {
    @JvmField
    var splashTimer: CountDownTimer? = null

    companion object {
        @JvmStatic
        fun checkNetworkAndShowLoading(activity: SplashActivity) {
            val adClose = SplashNavigateAction(activity)
            val isNetworkAvailable = activity.isNetworkAvailable(activity)

            if (isNetworkAvailable) {
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
                DialogHolder.loadingDialog = AlertDialog.Builder(activity).create()
                DialogHolder.loadingDialog?.setView(view)
                DialogHolder.loadingDialog?.setCancelable(false)
                DialogHolder.loadingDialog?.setCanceledOnTouchOutside(false)
                // Widens the dialog's copied window attributes to MATCH_PARENT so it fills the
                // screen; the transparent background leaves only the inflated layout visible.
                val layoutParams = WindowManager.LayoutParams()
                layoutParams.copyFrom(DialogHolder.loadingDialog?.window?.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                DialogHolder.loadingDialog?.window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                )

                DialogHolder.loadingDialog?.window?.attributes = layoutParams

                // Errors from show() are swallowed, so the flow still reaches the ad or navigation
                // step.
                try {
                    DialogHolder.loadingDialog?.let { if (!it.isShowing) it.show() }
                } catch (_: Exception) {
                }

                if (InterstitialAdHolder.interstitialAd != null) {
                    // launch the ad coroutine on the main dispatcher with a fresh job
                    val showAd = ShowSplashInterstitialCoroutine(activity, adClose)
                    CoroutineScope(Dispatchers.Main).launch(block = showAd)
                } else {
                    adClose.invoke()

                    val logMessage = StringBuilder()

                    try {
                        // Both paths return here, so the log runs only when dismiss() throws. The
                        // logged text is then "hideLoadingDialog: kotlin.Unit ".
                        DialogHolder.loadingDialog?.dismiss() ?: return  // Exit if dialog is null
                        return
                    } catch (e: IllegalArgumentException) {
                        logMessage.append("hideLoadingDialog: ")
                        e.printStackTrace()
                    } catch (e: Exception) {
                        logMessage.append("hideLoadingDialog: ")
                        e.printStackTrace()
                    }

                    Log.i("InterstitialADTag", logMessage.append(Unit).append(' ').toString())
                }
            } else {
                adClose.invoke()
            }
        }
    }

    fun startTimerAndLoadAd() {
        // A load starts only when online and no interstitial is cached, so no second request is
        // made while one is held. The timer runs 10000 ms online and 2000 ms offline.
        val timerDuration = if (isNetworkAvailable(this)) {
            if (InterstitialAdHolder.interstitialAd == null) {
                Log.d("InterstitialADTag", "Ad load called.")
                val adUnitId = resources.getString(R.string.admob_splash_interstitial)
                val requestBuilder = AdRequest.Builder()
                InterstitialAd.load(this, adUnitId, requestBuilder.build(), SplashInterstitialLoadCallback())
            }
            10000
        } else {
            2000
        }

        splashTimer = SplashTimer(this, timerDuration.toLong()).start()

        limitFontScale(resources.configuration)

        logEvent("splash_activity_onCreate")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_splash)

        if (isNetworkAvailable(this)) {
            val lock = ConsentManager.companion
            // Double-checked creation: the re-read under the companion lock stops two racing
            // callers from each building a ConsentManager. After this block consentManager is
            // non-null, which the !! below relies on.
            var consentManager = ConsentManager.instance
            if (consentManager == null) {
                synchronized(lock) {
                    consentManager = ConsentManager.instance
                    if (consentManager == null) {
                        consentManager = ConsentManager(this)
                        ConsentManager.instance = consentManager
                    }
                }
            }
            val consentHandler = ConsentFormHandler(this)

            val debugSettings = ConsentDebugSettings.Builder(this).build()
            val requestConfig = ConsentRequestParameters.Builder()
                .setConsentDebugSettings(debugSettings)
                .build()
            val consentInformation = consentManager!!.consentInformation
            val successListener = ConsentRequestParams(this, consentHandler)
            val failureListener = ConsentLoadListener(consentHandler)
            // ConsentRequestParams handles success and ConsentLoadListener handles failure, and
            // both share one ConsentFormHandler.
            consentInformation.requestConsentInfoUpdate(this, requestConfig, successListener, failureListener)
        } else {
            startTimerAndLoadAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the timer's callbacks from firing after destruction. splashTimer is null if
        // startTimerAndLoadAd never ran.
        splashTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        logEvent("splash_activity_onResume")
    }
}
