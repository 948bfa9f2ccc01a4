/*
 * Holds static event helpers only. The private constructor blocks instances, and logBackPressed
 * writes one fixed info line.
 */
package com.meldafen.bukhari.urdu;

import android.util.Log;

/**
 * Screen events that are not tied to one screen. The analytics service is not rebuilt: the event
 * goes to the log.
 */
public final class Analytics {
    private Analytics() {
    }

    public static void logBackPressed() {
        Log.i("Analytics", "event: back_pressed");
    }
}
