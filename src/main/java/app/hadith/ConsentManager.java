package app.hadith;

import android.content.Context;

import consentstore.ConsentComponent;
import consentstore.ConsentInfoImpl;

import markers.ConstructorMarker;

import userconsent.ConsentInfo;

public final class ConsentManager {
    public static final Companion companion = new Companion((ConstructorMarker) null);
    /**
     * Volatile so an assignment made on one thread is visible to others.
     */
    public static volatile ConsentManager instance;
    public final ConsentInfo consentInformation;

    public interface ConsentCompleteListener {
    }

    public ConsentManager(Context context) {
        // Consent info comes from the component for the given context.
        ConsentInfoImpl info = ConsentComponent.get(context).consentInfo();
        this.consentInformation = info;
    }

    public static final class Companion {
        public Companion(ConstructorMarker marker) {
        }
    }
}
