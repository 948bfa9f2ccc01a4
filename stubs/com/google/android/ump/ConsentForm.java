/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves.
 */
package com.google.android.ump;

/**
 * Lacks the SDK's show method.
 */
public interface ConsentForm {
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError error);
    }
}
