package app.hadith;

import android.app.Activity;
import android.content.Intent;

import com.meldafen.bukhari.urdu.IndexListActivity;
import com.meldafen.bukhari.urdu.SplashActivity;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Leaves the splash screen for the index list.
 */
public final class SplashNavigateAction extends Lambda<Unit> implements Function0<Unit> {
    public final SplashActivity activity;

    public SplashNavigateAction(SplashActivity splashActivity) {
        super(0);
        this.activity = splashActivity;
    }

    @Override
    public Unit invoke() {
        Activity host = this.activity;
        int state = SplashActivity.INITIAL_STATE;
        Objects.requireNonNull(host);
        host.startActivity(new Intent(host, IndexListActivity.class));
        // Finishing removes the splash from the back stack, so Back from the index list does not
        // return to it.
        host.finish();
        return Unit.INSTANCE;
    }
}
