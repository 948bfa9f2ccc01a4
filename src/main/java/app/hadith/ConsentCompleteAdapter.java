/*
 * Passes the consent form's dismissal, with its FormError, on to the wrapped listener's
 * onConsentGathered.
 */
package app.hadith;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;

import consent.ConsentFormHandler;

public final class ConsentCompleteAdapter implements ConsentForm.OnConsentFormDismissedListener {
    public final ConsentManager.ConsentCompleteListener listener;

    public ConsentCompleteAdapter(ConsentManager.ConsentCompleteListener consentCompleteListener) {
        this.listener = consentCompleteListener;
    }

    /**
     * The cast requires the listener to be a ConsentFormHandler; another implementation throws
     * ClassCastException here.
     */
    @Override
    public final void onConsentFormDismissed(FormError error) {
        ((ConsentFormHandler) listener).onConsentGathered(error);
    }
}
