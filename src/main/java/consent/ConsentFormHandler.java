/*
 * Connects ConsentManager's completion callback to SplashActivity; it holds the splash so the
 * callback can start it.
 */
package consent;

import android.util.Log;

import app.hadith.ConsentManager;

import com.google.android.ump.FormError;
import com.meldafen.bukhari.urdu.SplashActivity;

/**
 * The splash's consent completion listener: once consent is gathered, with or without an error,
 * the splash starts its timer and ad load.
 */
public final class ConsentFormHandler implements ConsentManager.ConsentCompleteListener {
    public final SplashActivity activity;

    public ConsentFormHandler(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onConsentGathered(FormError error) {
        // A non-null error is only written to the warning log before the same call runs.
        if (error != null) {
            Log.w("ConsentFormHandler", "consent: " + error.getMessage());
        }
        activity.startTimerAndLoadAd();
    }
}
