package app.hadith;

import userconsent.ConsentInfo;

/**
 * Keeps the completion listener for a consent-info failure callback.
 */
public final class ConsentLoadListener implements ConsentInfo.FailureCallback {
    public final ConsentManager.ConsentCompleteListener listener;

    public ConsentLoadListener(ConsentManager.ConsentCompleteListener consentCompleteListener) {
        this.listener = consentCompleteListener;
    }
}
