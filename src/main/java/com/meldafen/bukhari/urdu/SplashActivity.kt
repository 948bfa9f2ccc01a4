package com.meldafen.bukhari.urdu

import android.app.AlertDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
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

import ui.DialogHolder

import k9.b1_2
import k9.j0_2
import k9.j1_2
import k9.u_2
import k9.w_2
import k9.y0_2

import u8.h_2

import w4.h1_2
import w4.m1_2
import w4.n1_2

import w8.f_2
import w8.g_2

class SplashActivity : MainActivity() {
    @JvmField
    var splashTimer: CountDownTimer? = null

    companion object {
        const val INITIAL_STATE = 0

        @JvmStatic
        fun checkNetworkAndShowLoading(activity: SplashActivity) {
            val adClose = SplashNavigateAction(activity)
            val context = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Only Wi-Fi, cellular and ethernet transports count, so any other active transport
            // reports no network. Before API 23 the deprecated activeNetworkInfo.isConnected check
            // is used.
            val isNetworkAvailable = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val network = context.activeNetwork
                if (network != null) {
                    val capabilities = context.getNetworkCapabilities(network)
                    capabilities != null && (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET))
                } else {
                    false
                }
            } else {
                val networkInfo = context.activeNetworkInfo
                networkInfo != null && networkInfo.isConnected
            }

            if (isNetworkAvailable) {
                val view = LayoutInflater.from(activity).inflate(R.layout.dialog_loading, null)
                DialogHolder.loadingDialog = AlertDialog.Builder(activity).create()
                DialogHolder.loadingDialog?.setView(view)
                DialogHolder.loadingDialog?.setCancelable(false)
                DialogHolder.loadingDialog?.setCanceledOnTouchOutside(false)
                val layoutParams = WindowManager.LayoutParams()
                // The dialog's current window attributes are copied first so only width and height
                // change. The transparent background leaves just the inflated layout visible.
                layoutParams.copyFrom(DialogHolder.loadingDialog?.window?.attributes)
                layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                DialogHolder.loadingDialog?.window?.setBackgroundDrawable(
                        ColorDrawable(Color.TRANSPARENT)
                )

                DialogHolder.loadingDialog?.window?.attributes = layoutParams

                // Showing can fail once the activity's window is gone. The failure is ignored and
                // the splash flow carries on.
                try {
                    DialogHolder.loadingDialog?.let { if (!it.isShowing) it.show() }
                } catch (_: Exception) {
                }

                // With an ad already cached, the coroutine shows it and handles navigation.
                // Otherwise the app navigates at once.
                if (InterstitialAdHolder.interstitialAd != null) {
                    // launch the ad coroutine on the main dispatcher with a fresh job
                    val dispatcher: w_2 = j0_2.b
                    val adOpt: f_2 = if (dispatcher.d(y0_2.b_2.p) == null) {
                        f_2.b_2.a_2.d(dispatcher, b1_2(null))
                    } else {
                        dispatcher
                    }
                    val showAd = ShowSplashInterstitialCoroutine(activity, adClose, null)
                    val pool = u_2.a(adOpt, g_2.p, true)
                    val mainDispatcher: w_2 = j0_2.a
                    val options = if (pool !== mainDispatcher && pool.d(w8.e_2.a_2.p) == null) {
                        pool.d0(mainDispatcher)
                    } else {
                        pool
                    }
                    val coroutine: k9.a_2<h_2> = j1_2(options, true)
                    coroutine.V(1, coroutine, showAd)
                } else {
                    adClose.navigate()

                    val bbb = StringBuilder()

                    try {
                        // Both a successful dismiss and a null dialog return here. The log below
                        // is reached only when dismiss throws.
                        DialogHolder.loadingDialog?.dismiss() ?: return  // Exit if dialog is null
                        return
                    } catch (e: IllegalArgumentException) {
                        bbb.append("hideLoadingDialog: ")
                        e.printStackTrace()
                    } catch (e: Exception) {
                        bbb.append("hideLoadingDialog: ")
                        e.printStackTrace()
                    }

                    Log.i("InterstitialADTag", bbb.append(h_2.a).append(' ').toString())
                }
            } else {
                adClose.navigate()
            }
        }
    }

    fun startTimerAndLoadAd() {
        // Online, the timer runs 10000 ms so an ad load has time to finish; offline it runs 2000
        // ms. A load starts only when no ad is cached.
        val timerDuration = if (isNetworkAvailable(this)) {
            if (InterstitialAdHolder.interstitialAd == null) {
                Log.d("InterstitialADTag", "Ad load called.")
                val adUnitId = resources.getString(R.string.admob_splash_interstitial)
                val requestBuilder = h3.e_2.a_2()
                q3.a_2.b(this, adUnitId, h3.e_2(requestBuilder), SplashInterstitialLoadCallback())
            }
            10000
        } else {
            2000
        }

        // The timer reference is kept so onDestroy can cancel it.
        splashTimer = SplashTimer(this, timerDuration).start()

        val configuration = resources.configuration
        limitFontScale(configuration)

        logEvent("splash_activity_onCreate")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main_splash)

        if (isNetworkAvailable(this)) {
            val lock = ConsentManager.Companion
            // Double-checked locking ensures every splash instance shares one ConsentManager.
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
            val adCacheCheckpoint = i7.j0_2(this)

            val debugRequestParameters = t6.a_2.a_3(this).a()
            val requestConfig = t6.d_2.a_2().run {
                a = debugRequestParameters
                t6.d_2(this)
            }
            // consentManager was assigned in every path above, so it is non-null here.
            val consentInformation = consentManager!!.consentInformation
            val successListener = ConsentRequestParams(this, adCacheCheckpoint)
            val failureListener = ConsentLoadListener(adCacheCheckpoint)
            // request a consent info update on the consent library's executor
            val consentInformationImpl = consentInformation as h1_2
            // d is set under lock c before the update is queued on the updater's executor.
            synchronized(consentInformationImpl.c) {
                consentInformationImpl.d = true
            }
            val updater: n1_2 = consentInformationImpl.b
            updater.c.execute(m1_2(updater, this, requestConfig, successListener, failureListener))
        } else {
            // Offline, the consent request is skipped and the timer path starts at once.
            startTimerAndLoadAd()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling stops the timer from firing after the activity is destroyed.
        splashTimer?.cancel()
    }

    override fun onResume() {
        super.onResume()
        logEvent("splash_activity_onResume")
    }
}
