package app.hadith;

import android.util.Log;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

/**
 * On a successful review-info task, launches the review flow and watches its outcome.
 * A failed task is only logged.
 */
public final class ReviewFlowListener implements OnCompleteListener<ReviewInfo> {
    public final ReviewManager manager;
    public final MainActivity owner;

    public ReviewFlowListener(ReviewManager manager, MainActivity owner) {
        this.manager = manager;
        this.owner = owner;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            manager.launchReviewFlow(owner, task.getResult()).addOnCompleteListener(new RatingResultListener(owner));
        } else {
            Log.i("MyRatingTag", "showInAppRating: error");
        }
    }
}
