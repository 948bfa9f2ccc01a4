/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves.
 * Consent is never required here: an update answers success at once and no form is shown.
 */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public final class UserMessagingPlatform {
    private UserMessagingPlatform() {
    }

    public static ConsentInformation getConsentInformation(Context context) {
        // Params are ignored and onFailure is never called, unlike the SDK.
        return (activity, params, onSuccess, onFailure) -> onSuccess.onConsentInfoUpdateSuccess();
    }

    /** No form is required, so the dismissed listener is told at once, with no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity,
                                                         ConsentForm.OnConsentFormDismissedListener listener) {
        listener.onConsentFormDismissed(null);
    }
}
