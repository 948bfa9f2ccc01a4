/*
 * Turns the callback-based topic subscription into a suspending call: invoke resumes exactly once,
 * when the subscription task completes.
 */
package consent

import android.app.Activity
import android.util.Log
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Subscribes this install to the app's push topic and waits for the answer.
 */
class ActivityBinding(private val activity: Activity, private val topic: String) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) = suspendCoroutine { continuation ->
        // The answer is taken on the thread that gives it: the caller may block the main thread
        // while it waits.
        FirebaseMessaging.getInstance().subscribeToTopic(topic).addOnCompleteListener(Runnable::run) { task ->
            Log.d("ActivityBinding", "${activity.localClassName} subscribed to $topic: ${task.isSuccessful}")
            // Success and failure both resume, and the outcome is only logged. If the task never
            // completes, the caller stays suspended.
            continuation.resume(Unit)
        }
    }
}
