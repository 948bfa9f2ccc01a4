package app.hadith;

import android.app.Activity;

import userconsent.ConsentInfo;

/**
 * Keeps the activity and completion listener for a consent-info success callback.
 */
public final class ConsentRequestParams implements ConsentInfo.SuccessCallback {
    public final Activity activity;
    public final ConsentManager.ConsentCompleteListener listener;

    public ConsentRequestParams(Activity activity, ConsentManager.ConsentCompleteListener consentCompleteListener) {
        this.activity = activity;
        this.listener = consentCompleteListener;
    }
}
