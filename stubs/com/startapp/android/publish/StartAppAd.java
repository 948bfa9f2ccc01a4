/*
 * Stand-in for StartApp's ad SDK, which no registry here serves. There is no ad server here:
 * an ad loads nothing and shows nothing.
 */
package com.startapp.android.publish;

import android.content.Context;
import android.util.Log;

public final class StartAppAd {
    private static final String TAG = "StartAppAd";

    public StartAppAd(Context context) {
    }

    public void loadAd() {
        Log.d(TAG, "loadAd: no ad server");
    }

    public void showAd() {
        Log.d(TAG, "showAd: no ad loaded");
    }

    public void onResume() {
    }
}
