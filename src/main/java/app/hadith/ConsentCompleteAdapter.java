package app.hadith;

import consent.ConsentFormHandler;

import userconsent.ConsentDialog;
import userconsent.ConsentError;

/**
 * Forwards a consent dialog dismissal, with its error, to the completion listener.
 */
public final class ConsentCompleteAdapter implements ConsentDialog.DismissListener {
    public final ConsentManager.ConsentCompleteListener listener;

    public ConsentCompleteAdapter(ConsentManager.ConsentCompleteListener consentCompleteListener) {
        this.listener = consentCompleteListener;
    }

    @Override
    public final void onDismissed(ConsentError error) {
        // The listener must be a ConsentFormHandler; any other implementation throws
        // ClassCastException here.
        ConsentManager.ConsentCompleteListener consentCompleteListener = this.listener;
        ((ConsentFormHandler) consentCompleteListener).onConsentGathered(error);
    }
}
