/*
 * Logs the outcome of the review flow started by ReviewFlowListener, one detail per line under a
 * single tag.
 */
package app.hadith;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RatingResultListener implements OnCompleteListener<Void> {
    public final MainActivity host;

    public RatingResultListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public final void onComplete(Task<Void> task) {
        // For a Task<Void> the result is null on success; the host activity is used only in this
        // log line.
        Log.i("MyRatingTag", "showInAppRating: result -> " + task.getResult() + ", " + host);
        Log.i("MyRatingTag", "showInAppRating: exception -> " + task.getException());
        Log.i("MyRatingTag", "showInAppRating: success -> " + task.isSuccessful());
        Log.i("MyRatingTag", "showInAppRating: complete -> " + task.isComplete());
    }
}
