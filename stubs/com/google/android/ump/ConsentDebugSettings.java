/*
 * Stand-in for Google's User Messaging Platform (consent) SDK, which no registry here serves.
 */
package com.google.android.ump;

import android.content.Context;

public final class ConsentDebugSettings {
    /**
     * Has no debug geography or test-device setters, unlike the SDK's builder.
     */
    public static final class Builder {
        public Builder(Context context) {
        }

        public ConsentDebugSettings build() {
            return new ConsentDebugSettings();
        }
    }
}
