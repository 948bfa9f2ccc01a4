package app.hadith;

import android.util.Log;

import tasks.PlayTask;
import tasks.TaskListener;

/**
 * Only logs the review flow outcome and changes no app state.
 */
public final class RatingResultListener implements TaskListener {
    public final MainActivity host;

    public RatingResultListener(MainActivity host) {
        this.host = host;
    }

    @Override
    public final void onComplete(PlayTask task) {
        MainActivity host = this.host;
        Log.i("MyRatingTag", "showInAppRating: result -> " + task.getResult() + ", " + host);
        Log.i("MyRatingTag", "showInAppRating: exception -> " + task.getException());
        Log.i("MyRatingTag", "showInAppRating: success -> " + Boolean.valueOf(task.isSuccessful()));
        boolean complete;
        // Reads the completion flag under the task's own lock, so a write from another thread is
        // seen.
        synchronized (task.lock) {
            complete = task.complete;
        }
        Log.i("MyRatingTag", "showInAppRating: complete -> " + Boolean.valueOf(complete));
    }
}
