/*
 * Routes a failed consent-info update to onConsentGathered, the same callback
 * ConsentCompleteAdapter reaches when the form closes.
 */
package app.hadith;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.FormError;

import consent.ConsentFormHandler;

public final class ConsentLoadListener implements ConsentInformation.OnConsentInfoUpdateFailureListener {
    public final ConsentManager.ConsentCompleteListener listener;

    public ConsentLoadListener(ConsentManager.ConsentCompleteListener consentCompleteListener) {
        this.listener = consentCompleteListener;
    }

    /**
     * The listener must be a ConsentFormHandler, or the cast fails.
     */
    @Override
    public final void onConsentInfoUpdateFailure(FormError error) {
        ((ConsentFormHandler) this.listener).onConsentGathered(error);
    }
}
