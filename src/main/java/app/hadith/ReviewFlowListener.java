package app.hadith;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.google.android.play.core.common.PlayCoreDialogWrapperActivity;

import callbacks.DefaultTaskListener;

import java.util.concurrent.Executor;

import rating.RatingInfo;
import rating.RatingResultReceiver;

import review.ReviewClient;
import review.TaskSource;

import tasks.CallbackExecutors;
import tasks.ListenerEntry;
import tasks.PlayTask;
import tasks.TaskListener;

/**
 * On a successful review-info task, launches the Play Core dialog wrapper and watches its outcome.
 * A failed task is only logged.
 */
public final class ReviewFlowListener implements TaskListener {
    public final ReviewClient manager;
    public final MainActivity owner;

    public ReviewFlowListener(ReviewClient manager, MainActivity owner) {
        this.manager = manager;
        this.owner = owner;
    }

    @Override
    public final void onComplete(PlayTask task) {
        ReviewClient manager = this.manager;
        MainActivity owner = this.owner;
        if (task.isSuccessful()) {
            Object resultObject = task.getResult();
            RatingInfo reviewInfo = (RatingInfo) resultObject;
            Intent intent = new Intent(owner, PlayCoreDialogWrapperActivity.class);
            intent.putExtra("confirmation_intent", reviewInfo.getConfirmationIntent());
            TaskSource taskSource = new TaskSource();
            // The receiver uses the client's handler and is tied to taskSource, whose task is read
            // below.
            intent.putExtra("result_receiver", new RatingResultReceiver((Handler) manager.handler, taskSource));
            owner.startActivity(intent);
            PlayTask reviewTask = (PlayTask) taskSource.task;
            RatingResultListener listener = new RatingResultListener(owner);
            Executor executor = CallbackExecutors.DEFAULT;
            // This listener goes into the list directly rather than through addListener.
            // flushListeners is called right after, before the default listener is attached.
            reviewTask.listeners.add(new ListenerEntry<>(executor, listener));
            reviewTask.flushListeners();
            reviewTask.addListener(executor, DefaultTaskListener.INSTANCE);
        } else {
            Log.i("MyRatingTag", "showInAppRating: error");
        }
    }
}
