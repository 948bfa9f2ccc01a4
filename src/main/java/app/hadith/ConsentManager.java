/*
 * Holds the consent SDK's ConsentInformation obtained for one context, and declares the listener
 * type that the consent callbacks in this package carry around.
 */
package app.hadith;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

public final class ConsentManager {
    public static final Companion companion = new Companion();
    public static volatile ConsentManager instance;
    public final ConsentInformation consentInformation;

    /**
     * Has no methods, so the callbacks reach implementers by casting to ConsentFormHandler.
     */
    public interface ConsentCompleteListener {
    }

    public ConsentManager(Context context) {
        // Consent info comes from the consent SDK for the given context.
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    public static final class Companion {
        public Companion() {
        }
    }
}
