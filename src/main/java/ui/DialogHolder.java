/*
 * A static slot that ShowSplashInterstitialCoroutine dismisses, if set, when the splash ad ends.
 */
package ui;

import android.app.AlertDialog;

/**
 * The splash's loading dialog, shown while the interstitial is up.
 */
public final class DialogHolder {
    public static AlertDialog loadingDialog;
}
