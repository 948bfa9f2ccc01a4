/*
 * Stand-in for Firebase Cloud Messaging's client. The library is served, but it needs a Firebase
 * project and Google's push servers, which can't be had here: a topic subscription answers
 * at once, successfully.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    /**
     * Works without an initialized FirebaseApp, which the SDK's getInstance requires.
     */
    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public Task<Void> subscribeToTopic(String topic) {
        return Tasks.forResult(null);
    }
}
