/*
 * On a successful consent-info update, asks the consent SDK to load and show the form if required,
 * and passes the dismissal on through ConsentCompleteAdapter.
 */
package app.hadith;

import android.app.Activity;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentRequestParams implements ConsentInformation.OnConsentInfoUpdateSuccessListener {
    public final Activity activity;
    public final ConsentManager.ConsentCompleteListener listener;

    public ConsentRequestParams(Activity activity, ConsentManager.ConsentCompleteListener consentCompleteListener) {
        this.activity = activity;
        this.listener = consentCompleteListener;
    }

    @Override
    public final void onConsentInfoUpdateSuccess() {
        // The stored activity hosts any form that is shown; the SDK decides whether one is needed.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(this.activity, new ConsentCompleteAdapter(this.listener));
    }
}
