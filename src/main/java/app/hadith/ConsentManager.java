package app.hadith;

import android.content.Context;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ConsentManager {
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Volatile so an assignment made on one thread is visible to others.
     */
    public static volatile ConsentManager instance;
    public final ConsentInformation consentInformation;

    public interface ConsentCompleteListener {
    }

    public ConsentManager(Context context) {
        // Consent info comes from the consent SDK for the given context.
        ConsentInformation info = UserMessagingPlatform.getConsentInformation(context);
        this.consentInformation = info;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        }
    }
}
