/*
 * A Kotlin no-argument action that opens IndexListActivity from the splash screen and returns
 * Unit.
 */
package app.hadith;

import android.content.Intent;

import com.meldafen.bukhari.urdu.IndexListActivity;
import com.meldafen.bukhari.urdu.SplashActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SplashNavigateAction implements Function0<Unit> {
    public final SplashActivity activity;

    public SplashNavigateAction(SplashActivity splashActivity) {
        this.activity = splashActivity;
    }

    @Override
    public Unit invoke() {
        activity.startActivity(new Intent(activity, IndexListActivity.class));
        // Finishing removes the splash screen from the back stack, so Back does not return to it.
        activity.finish();
        return Unit.INSTANCE;
    }
}
