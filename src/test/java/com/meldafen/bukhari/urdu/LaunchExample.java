/*
 * Runs the real launch path under Robolectric and prints where it ends. Each started activity is
 * built through its full lifecycle and given simulated time on the main looper. It is then
 * replaced by the next activity it started, until one starts nothing.
 */
package com.meldafen.bukhari.urdu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the program as the launcher would, under Robolectric as its host: the launch intent's
 * activity, its course on the main looper, then each activity it starts in turn; prints the screen
 * it lands on (title and list rows).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Activity activity = null;
        // An intent for another package (the permission prompt) is the system's part, not the app's.
        while (intent != null && intent.getComponent() != null) {
            Class<? extends Activity> screen =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            activity = Robolectric.buildActivity(screen, intent).setup().get();
            // Fifteen seconds of simulated time let delayed main-thread work, such as a splash
            // timer, run without real waiting.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            // Returns null once an activity has started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        ListView list = activity.findViewById(R.id.TopicsListSurahMain);
        // The list may be filled by work off the main thread, so the loop sleeps for real and then
        // drains the main looper. It gives up after 500 tries of 10 ms, about five seconds.
        for (int wait = 0; list.getAdapter() == null && wait < 500; wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println(activity.getClass().getSimpleName() + ": "
                + ((TextView) activity.findViewById(R.id.textView1)).getText());
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Passing null as convertView makes the adapter build a fresh row for each position.
            android.view.View row = rows.getView(i, null, list);
            System.out.println("  " + ((TextView) row.findViewById(R.id.ListItemNumber)).getText()
                    + " " + ((TextView) row.findViewById(R.id.ListItemText)).getText());
        }
    }
}
