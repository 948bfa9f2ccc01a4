/*
 * Stand-in for Google's AdMob SDK (play-services-ads), which no registry here serves. There is no
 * ad server here: an interstitial request gets a blank ad that shows nothing and reports itself
 * dismissed; a native request ends in no fill.
 */
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    /**
     * The SDK's AdError also carries a code and a domain; this one keeps only the message.
     */
    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
